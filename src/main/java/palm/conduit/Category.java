package palm.conduit;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

/** 
 * 
 * Contains a description of a category in a Palm Database.
 *
 */
public class Category implements Serializable
{


	/**
	 * Internal Category ID value
	 */
	public int id;
	/**
	 * Category Index in the Category List
	 */
	public int index;
	/**
	 * Categories are String up to CATEGORY_LENGTH characters long
	 */
	public String name;
	/**
	 * flags if this cateogry is modified
	 * @see #isModified()
	 */
	public boolean isModified = false;
	
	/**
	 * Maximum number of categories in a database
	 */
	public static final int MAX_CATEGORIES = 16;
	
	/**
	 * Maximum length of a category name
	 */
	public static final int CATEGORY_LENGTH = 16;

	
	/**
	 *Construct an empty Category
	 */
	public Category(){
	}
	/**
	 * Construct a Category
	 * @param name Category name
	 */
	public Category(String name){
		this(name, 0, 0, false);
	}
	/**
	 * Construct a Category
	 * @param name Category name
	 * @param id Category ID number
	 * @param index position of this category in the Vector of Categories
	 */
	public Category(String name, int id, int index){
		this(name, id, index, false);
	}
	/**
	 * Construct a Category
	 * @param name Category name
	 * @param id Category ID number
	 * @param index position of this category in the Vector of Categories
	 * @param modified flags if this cateogry has data modified on the Palm
	 * @see #isModified()
	 * @see #setIsModified(boolean)
	 */
	public Category(String name, int id, int index, boolean modified){
		this.name = name;
		this.id = id;
		this.index = index;
		this.isModified = modified;
	}
	/** 
	 * Return parsed category list
	 */
	public static Vector parseCategories(byte [] bytes) throws IOException
	{
		ByteArrayInputStream nameBytes = new ByteArrayInputStream(bytes, 0, Category.CATEGORY_LENGTH*Category.MAX_CATEGORIES+2);
		DataInputStream nameData = new DataInputStream(nameBytes);
		
		ByteArrayInputStream idBytes = new ByteArrayInputStream(bytes, Category.CATEGORY_LENGTH*Category.MAX_CATEGORIES+2, Category.MAX_CATEGORIES);
		DataInputStream idData = new DataInputStream(idBytes);
			
		Vector categories = new Vector(Category.MAX_CATEGORIES);
		// get dirty category flags 
		int dirtyFlags = nameData.readShort();
    int dirtyBit = 1;	

		for(int i = 0; i < MAX_CATEGORIES; i++)
		{
			// read() returns 0..255, so IDs come back unsigned.
			int id = idData.read();
      String name = "";

			boolean isModified = ((dirtyBit & dirtyFlags) > 0);
			boolean nameEndFound=false;

			byte [] tembytes = new byte[Category.CATEGORY_LENGTH];
			int temindex = 0;

			// All 16 bytes are always read so that the next name starts at the right offset. Only
			// the bytes before the first zero form the name.
			for(int j = 0; j < Category.CATEGORY_LENGTH; j++)
			{
				byte c;
				tembytes[j]=0;

				// todo: check more gracefully for end of stream in case of errors(exceptions?)
				if((c = (byte)nameData.read()) == 0)
				{
						nameEndFound =true;
				}
				else
				{	
					if(!nameEndFound) {
						tembytes[temindex++] = c;
					}
				}
			}
		
	if (temindex > 0)
	{
			name = new String(tembytes, 0, temindex, "ISO-8859-1");
		}

	categories.addElement(new Category(name,id, i, isModified));

	// Moves to the next category's flag bit, from bit 0 up to bit 15.
	dirtyBit = dirtyBit << 1;
	}
		 
       	return categories;
	}
	/**
	 * return a byte [] of 274 length
	 * @param categories a Vector of categories
	 * @return a byte array representing the formatted category
	 * @throws IOException categories.size() > 16
	 */
	public static byte[] toBytes(Vector categories) throws IOException
	{
		// Check to make sure we don't exceed the maximun category number
		// each category takes up 16 bytes of the allocated 274 bytes 
		if(categories.size() > MAX_CATEGORIES)
		{
			throw new IOException("Error: maximum categories exceeded");
		}

		byte [] bytes = new byte[Category.CATEGORY_LENGTH*Category.MAX_CATEGORIES+2+ Category.MAX_CATEGORIES];

		int dirtyFlags = 0x0;
		int dirtyBit=1;

	    // Slots past the end of the Vector stay empty.
	    for(int i=0; i < categories.size(); i++)
	    {
		Category cat = (Category)categories.elementAt(i);
		
		if(cat.isModified()) {
		    dirtyFlags |= dirtyBit;
		}

		dirtyBit = dirtyBit << 1;

		// truncate names longer than CATEGORY_LENGTH
		String name = cat.getName();
		
		// Truncating to 16 chars keeps each name inside its own 16-byte slot.
		if(name.length() > Category.CATEGORY_LENGTH) name = name.substring(0, Category.CATEGORY_LENGTH);
		try {
		// Unused bytes in the slot stay zero, and parseCategories reads those zeros as the end of
		// the name.
		System.arraycopy(name.getBytes("ISO-8859-1"), 0, bytes, 2+Category.CATEGORY_LENGTH*i, name.length());
		} catch (java.io.UnsupportedEncodingException e) {
		    System.arraycopy(name.getBytes(), 0, bytes, 2+Category.CATEGORY_LENGTH*i, name.length());
		    System.err.println("UnsupportedEncodingException thrown:"+ e.toString());
		}
		// Only the low 8 bits of the ID are stored.
		bytes[2+Category.CATEGORY_LENGTH*Category.MAX_CATEGORIES+i] = (byte)cat.getId();
	    }

	    // Written high byte first to match the readShort in parseCategories.
	    bytes[0] = (byte)(dirtyFlags>>8);
	    bytes[1] = (byte)(dirtyFlags & 0xFF);

        return bytes;
    }
	/**
	 * Get position of category in Vector of Categories
	 * @see #setIndex(int)
	 */
	public int getIndex()
	{
		return index;
	}
	/** 
	 * set index position of category
	 * @see #getIndex()
	 */
	public void setIndex(int index)
	{
		this.index = index;
	}
	/**
	 * Returns true if this category is "dirty" on the Palm
	 * @see #setIsModified(boolean)
	 */
	public boolean isModified()
	{
		return isModified;
	}
	/**
	 * Set if the category is dirty on the palm
	 * @see #isModified()
	 */
	public void setIsModified(boolean modified)
	{
		this.isModified = modified;
	}
	/**
	 * Get the Category name
	 *  @see #setName(String)
	 */
	public String getName()
	{
		return name;
	}
	/**
	 * Set the category name
	 * @see #getName()
	 */
	public void setName(String name)
	{
		this.name = name;
	}
	/**
	 * get the Palm specific Category ID
	 * @see #setId(int)
	 */
	public int getId()
	{
		return id;
	}
	/**
	 * set the Palm specific Category ID
	 * @see #getId()
	 */
	public void setId(int id)
	{
		this.id = id;
	}
	/**
	 * Sets the category to be empty
	 */
	public void delete()
	{
		// Clears the fields but leaves the object in place, so its position in the vector is kept.
		name = "";
		id =0;
		index =0;
		isModified =false;
	}

	public String toFormattedString()
	{
		return 	"Category: {\n" +
				"  category id: "+id+"\n" +
				"  category index: "+index+"\n" +
				"  category name: "+name+"\n" +
				"  is modified: "+isModified+"\n" +
				"}\n"
				;
	}
}
