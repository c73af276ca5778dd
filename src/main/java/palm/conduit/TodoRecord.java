package palm.conduit;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * Encapsulates the entries in the ToDo database.
 */
public class TodoRecord extends AbstractRecord {
    //fields

    private String			description;
    private Date			dueDate;
    private boolean                 isCompleted;
    private int                     priority;
    private boolean                 isPrivate;
    private String                  note;

    /**
     * Flag byte layout: bit 7 is the completed flag and bits 0-6 hold the priority, so priority
     * ranges from 0 to 127.
     */
    private static final int        COMPLETED_BIT	     = 0x80;
    private static final int        PRIORITY_BITS            = 0x7F;

    
	/**
	 * The contents of the Description field of the todo.
	 * @return description - the contents of the Description field
	 */
    public String getDescription() {
	return description;
    }

	/**
	 * Sets the contents of the Description field of the todo.
	 *
	 * @param newDescription the new description
	 */
	public void setDescription(String newDescription) {
	    description = newDescription;
	}


    public Date getDueDate() {
	return dueDate;
    }

    public void setDueDate(Date dueDate) {
	this.dueDate = dueDate;
    }

    public boolean isCompleted() {
	return isCompleted;
    }

    public void setIsCompleted(boolean completed) {
	isCompleted = completed;
    }


    public int getPriority() {
	return priority;
    }

    public void setPriority(int priority) {
	this.priority = priority;
    }

    public String getNote() {
	return note;
    }

    public void setNote(String note) {
	this.note = note;
    }

  	/**
	 * Writes the data fields of the record to a stream
	 * @param out the DataOutputStream to write to
	 * @exception IOException thrown if an IO error occurs
	 */
	public void writeData(DataOutputStream out) throws IOException {
	    // The order here (due date, flag byte, description, note) must match the order readData
	    // reads in.
	    int bitField = 0;

	    writeDate(out, dueDate);

	    if(isCompleted == true)
		bitField |= COMPLETED_BIT;
	    // Priority is masked to seven bits so it cannot touch the completed bit; a priority of 130
	    // is written as 2.
	    bitField |= priority & PRIORITY_BITS;

	    out.writeByte(bitField);

	    writeCString(out, stringWithoutCarriageReturns(description));
	    writeCString(out, stringWithoutCarriageReturns(note));
	}

	/**
	 * Reads the data fields of the record from a stream
	 * @param in the DataInputStream to read from
	 * @exception IOException thrown if an IO error occurs
	 */
	public void readData(DataInputStream in) throws IOException {
	    dueDate = readDate(in);
	    // readByte sign-extends, so a set bit 7 gives a negative int; the masks below still yield
	    // the flag and a priority of 0 to 127.
	    int bitField = in.readByte();

	    isCompleted = (bitField & COMPLETED_BIT) != 0;
	    priority = bitField & PRIORITY_BITS;

	    // Description comes before note, the same order writeData uses.
	    description = readCString(in);
	    note        = readCString(in);
	}

	/**
	 * Returns a String representation, unformatted.
	 * @return String representation
	 */
	public String toString() {
		return "Todo record: " + getDescription() + " " + super.toString();
	}

	/**
	 * Returns a String representation, formatted.
	 * @return formatted String representation
	 */
	public String toFormattedString() {
		return "Todo record: " + getDescription() + "\r\n" + super.toFormattedString();
	}
}
