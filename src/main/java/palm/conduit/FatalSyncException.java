/*
 * Exception for fatal sync errors; getDetailMessage maps the inherited error code to a label for
 * each of the three codes declared here, and "Unknown" for any other.
 */
package palm.conduit;

public class FatalSyncException extends SyncException {

	public FatalSyncException(String msg, int errorCode) {
		super(msg, errorCode);
	}
	
	final static public int FATAL					= 0x10000000;
	final static public int TOO_MANY_FILES			= 0x10000403;
	final static public int REMOTE_CANCEL_SYNC		= 0x10000405;

	String getDetailMessage() {
		switch (errorCode) {
			case FATAL:					return "Fatal";
			case TOO_MANY_FILES:		return "Too Many Files";
			case REMOTE_CANCEL_SYNC:	return "Remote Cancel Sync";
		}
		
		return "Unknown";
	}

}
