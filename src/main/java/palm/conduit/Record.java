package palm.conduit;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * All records downloaded from the handheld must implement this
 * interface, or extend the helper abstract class <code>AbstractRecord</code>.
 */
public interface Record {

	/**
	 * Bit-value in record attributes; set this bit in the
	 * attributes byte to mark this record for deletion.
	 */
	final static int DELETE   = 0x80;	

	/**
	 * Bit-value in record attributes; set this bit in the
	 * attributes byte to mark this record as dirty.
	 */
	final static int DIRTY    = 0x40;
	
	/**
	 * Bit-value in record attributes; set this bit in the
	 * attributes byte to mark this record as private.
	 */
	final static int PRIVATE  = 0x10;
	
	/**
	 * Bit-value in record attributes; set this bit in the
	 * attributes byte to mark this record as archived.
	 */
	final static int ARCHIVE  = 0x08;
	
	/**
	 * Serialize this record to the provided <code>DataOutputStream</code>.
	 * @param out the stream to write to.
	 * @exception IOException if something goes wrong writing 
	 * the data to the stream.
	 */
	public void writeData(DataOutputStream out) throws IOException;

	/**
	 * Read this record from the provided <code>DataInputStream</code>.
	 * @param in the stream to read from.
	 * @exception IOException if something goes wrong reading 
	 * the data from the stream.
	 */
	public void readData(DataInputStream in) throws IOException;

	/**
	 * A method to retrieve a record's id value.
	 * @return the record's id
	 * @see #setId
	 */
	public int getId();

	/**
	 * Method to set the id for this record.
	 * @param id the new id for this record.
	 * @see #getId
	 */
	public void setId(int id);

	/**
	 * A method to retrieve a record's index in
	 * the database.
	 * @return the record's index in the database
	 * @see #setIndex
	 */
	public int getIndex();

	/**
	 * Method to set the index for this record, e.g.
	 * its location in the table.
	 * @param index the new index for this record.
	 * @see #getIndex
	 */
	public void setIndex(int index);

	/**
	 * A method to retrieve a record's category.
	 * @return the record's category number
	 * @see #setCategoryIndex
	 */
	public int getCategoryIndex();

	/**
	 * A method to set a record's category.
	 * @param categoryIndex the record's category number
	 * @see #getCategoryIndex
	 */
	public void setCategoryIndex(int categoryIndex);
	
	/**
	 * Has this record been tagged by the user
	 * as requiring synchronization.
	 * @return the dirty status of the record
	 * @see #setIsModified
	 */
	public boolean isModified();

	/**
	 * Set the modified status of the record.
	 * @param isModified the dirty status of the record
	 * @see #isModified
	 */
	public void setIsModified(boolean isModified);

	/**
	 * Has this record been tagged by the user
	 * as deleted and ready for purging.
	 * @return the delete status of the record
	 * @see #setIsDeleted
	 */
	public boolean isDeleted();

	/**
	 * Tag this record as being deleted.
	 * @param isDeleted the delete status of the record
	 * @see #isDeleted
	 */
	public void setIsDeleted(boolean isDeleted);

	/**
	 * Is this record a new record on the handheld
	 * (e.g. never before downloaded to the desktop?
	 * @return the new record status
	 * @see #setIsNew
	 */
	public boolean isNew();

	/**
	 * Mark this record as a new record from the
	 * handheld.
	 * @param isNew the new record status
	 * @see #isNew
	 */
	public void setIsNew(boolean isNew);

	/**
	 * Is this record marked as private?
	 * @return the private status
	 * @see #setIsPrivate
	 */
	public boolean isPrivate();

	/**
	 * Mark this record as being private.
	 * @param isPrivate the private status
	 * @see #isPrivate
	 */
	public void setIsPrivate(boolean isPrivate);

	/**
	 * Is this record archived?
	 * @return the archive status
	 * @see #setIsArchived
	 */
	public boolean isArchived();

	/**
	 * Mark this record as archived.
	 * @param isArchived the archive status
	 * @see #isArchived
	 */
	public void setIsArchived(boolean isArchived);

}
