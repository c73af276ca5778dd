package palm.conduit;

import com.sun.pdasync.Logger.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This class is used for log messages that are sent from
 * the sync conduit to the desktop to appear in the user's
 * sync log.
 */
public class Log {
	final static public int NO_ERROR               = 0;
	final static public int BAD_STREAM             = 1;
	final static public int DELETE_FILE_FAILED	   = 2;
	final static public int MOVE_FILE_FAILED	   = 3;

	final static public int TEXT                   = -1;
	final static public int DOUBLE_MODIFY          = 0;
	final static public int DOUBLE_MODIFY_ARCHIVE  = 1;
	final static public int REVERSE_DELETE         = 2;
	final static public int TOO_MANY_CATEGORIES    = 3;
	final static public int CATEGORY_DELETED       = 4;
	final static public int DATE_CHANGED           = 5;
	final static public int CUSTOM_LABEL           = 6;
	final static public int CHANGE_CAT_FAILED      = 7;
	final static public int REMOTE_READ_FAILED     = 8;
	final static public int REMOTE_ADD_FAILED      = 9;
	final static public int REMOTE_PURGE_FAILED    = 10;
	final static public int REMOTE_CHANGE_FAILED   = 11;
	final static public int REMOTE_DELETE_FAILED   = 12;
	final static public int LOCAL_ADD_FAILED       = 13;
	final static public int REC_COUNT_MISMATCH     = 14;
	final static public int X_MAP_FAILED		   = 15;
	final static public int ARCHIVE_FAILED		   = 16;
	final static public int LOCAL_SAVE_FAILED      = 17;
	final static public int RESET_FLAGS_FAILED     = 18;
	final static public int SYNC_STARTED		   = 19;
	final static public int SYNC_FINISHED		   = 20;
	final static public int SYNC_ABORTED		   = 21;
	final static public int SYNC_WARNING		   = 22;

	
	/**
	 * The Logger used to write out log messages.
	 */
	public static Logger logger;
	
	/**
	 * Set the Logger to use when writing messages.
	 *
	 * @param logger the logger to use for output
	 */
	static public void sunwHookTheLogger(Logger logger) {
		Log.logger = logger;
	}
	
	/**
	 * Start logging for this sync.
	 */
	static public void startSync() {
		// The start, finish and abort markers all log an empty text with no time stamp, because
		// detail is false and the code is dropped.
		AddEntry("", SYNC_STARTED, false);
	}

	/**
	 * End logging for this sync.
	 */
	static public void endSync() {
		AddEntry("", SYNC_FINISHED, false);
	}

	/**
	 * Write an error to the log - fatal sync.
	 */
	static public void abortSync() {
		AddEntry("", SYNC_ABORTED, false);
	}
	
	/**
	 * Initialize log.
	 */
	static public int Init() {
		return NO_ERROR;
	}
	
	
	/**
	 * Clean up log.
	 */
	static public int UnInit() {
		return NO_ERROR;	
	}
	
	
	/**
	 * Logs an entry to sync log; the error code is not used.
	 */
	static public int AddEntry(String entryText, int errCode, boolean detail) {
		// errCode never reaches the log, so two entries with the same text but different codes
		// look identical.
		return sunwAddEntry(entryText, detail);
	}
	
	/**
	 * Logs an entry to sync log, optionally followed by a time stamp.
	 * @param entryText the text to log
	 * @param detail whether to append the current date and time
	 * @return int
	 */
	static public int sunwAddEntry(String entryText, boolean detail) {
		if (detail) {
			// SimpleDateFormat with no pattern uses the default locale's short date and time
			// style. A new formatter is built on each call, so threads never share one.
			SimpleDateFormat   formatter = new SimpleDateFormat();
			// For example, "Sync done" becomes "Sync done, " followed by the current date and
			// time.
			entryText =  entryText + ", " + formatter.format(new Date());
		}
		return sunwAddEntry(entryText);
	}
	
	/**
	 * Logs an entry to sync log
	 * @param entryText the text to log
	 * @return int
	 */
	static public int sunwAddEntry(String entryText) {
		
		// The return value is always NO_ERROR unless doLogging throws.
		Logger.doLogging(entryText, true);
	
		return NO_ERROR;
	}
	
	
	static public int SaveLog(String szFileName) { 
		return NO_ERROR;
	}
	
	static public String GetWorkFileName() {
		return null;	
	}
	

	static private int TestCounters() {
		return NO_ERROR;
	}
	
	static public void CloseLog() {
		
	}
	
	public static void out(String s) {
		System.out.println(s);
	}
	
	public static void err(String s) {
		System.err.println(s);
	}
	
	/**
	 * Formats bytes as hex, sixteen per line.
	 */
	public static String formatBytes(byte b[]) {
		int		len = b.length, i, n;
		String	sBytes = "";
		
		for (i = 0; i < len; ) {
			// The countdown restarts at 16 for each line, so a line holds at most 16 bytes and
			// only the last one may be shorter. Every line ends in "\n". An empty array gives "",
			// and a null array throws.
			for (n = 16; n-- > 0 && i < len; ) {
				// Masking with 0xFF maps negative bytes to 0..255, so (byte)-1 prints "ff" rather
				// than "ffffffff".
				int n1 = b[i++] & 0xFF;
				
				// This pads single digits, so each byte takes two hex characters and a space. For
				// example, {0x01, 0xAB} gives "01 ab \n".
				if (n1 < 16) {
					sBytes += "0";
				}
			
				sBytes += Integer.toHexString(n1);
				sBytes += " ";
			}
			
			sBytes += "\n";
		}
		
		return sBytes;
	}

}
