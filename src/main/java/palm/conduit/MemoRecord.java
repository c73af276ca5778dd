package palm.conduit;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * An implementation of <code>Record</code> for
 * the memo database.
 */
public class MemoRecord extends AbstractRecord  {
	String memo;
		
	/**
	 * Accessor method.
	 * @return the memo string
	 */
	public String getMemo() {
		return memo;
	}
		
	/**
	 * Accessor method.
	 * @param memo the memo for this record.
	 */
	public void setMemo(String memo) {
		this.memo = memo;
	}

	/**
	 *@see palm.conduit.Record#writeData
	 */
	public void writeData(DataOutputStream out) throws IOException {
		// A null memo writes nothing at all, not even the terminator.
		if (memo != null) {
			try {
				// ISO-8859-1 gives one byte per character. The zero byte written after it ends the
				// string that readData reads back as a C string.
				out.write(memo.getBytes("ISO-8859-1"));
			} catch (UnsupportedEncodingException ex) {
				// This falls back to the platform default charset, which may use more than one
				// byte per character.
				out.write(memo.getBytes());
				System.err.println("UnsupportedEncodingException thrown:" + ex.toString());
			}
			out.write(0);
		}
	}

	/**
	 *@see palm.conduit.Record#readData
	 */
	public void readData(DataInputStream in) throws IOException {
		memo = readCString(in);
	}
	
	public String toString() {
		return "Memo record: " + getMemo() + " " + super.toString();
	}
	
	public String toFormattedString() {
		return "Memo record: {\r\n" +
			   "  memo: " + getMemo() + "\r\n" +
			   "}\r\n" +
			   super.toFormattedString();
	}

}
