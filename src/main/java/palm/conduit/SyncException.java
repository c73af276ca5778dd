package palm.conduit;

import java.io.IOException;

/**
 *
 * Signals that some form of exception has occurred in the Palm Sync Library. 
 * Many of the exceptions thrown are "low level" exceptions returned by the
 * palm. Refer to palm documentation on <code>SyncMgr.h</code> and sync DLP 
 * errors for more information.
 *
 */
public class SyncException extends IOException {
  /**
   * Stays 0 when the one-argument constructor is used, and 0 is outside the FIRST-based range, so
   * getDetailMessage gives "Unknown".
   */
  public int errorCode;

  //--- CONSTANTS -----------------------------------------------------

  public static final int NONE = 0;

  /**
   * Every code below is an offset from FIRST. getDetailMessage reads details[errorCode - FIRST],
   * so the order of details must follow these offsets. For example, FILE_NOT_FOUND = 16387 gives
   * index 3, "File Not Found".
   */
  public static final int FIRST = 16384;

  public static final int UNKNOWN = FIRST + 1;
  public static final int MORE = FIRST + 2;
  public static final int FILE_NOT_FOUND = FIRST + 3;
  public static final int FILE_NOT_OPEN = FIRST + 4;
  public static final int FILE_OPEN = FIRST + 5;
  public static final int RECORD_BUSY = FIRST + 6;
  public static final int RECORD_DELETED = FIRST + 7;
  public static final int ROM_BASED = FIRST + 8;
  public static final int READ_ONLY = FIRST + 9;
  public static final int COMM_NOT_INIT = FIRST + 10;
  public static final int FILE_ALREADY_EXIST = FIRST + 11;
  public static final int FILE_ALREADY_OPEN = FIRST + 12;
  public static final int NO_FILES_OPEN = FIRST + 13;
  public static final int BAD_OPERATION = FIRST + 14;
  public static final int REMOTE_BAD_ARG = FIRST + 15;
  public static final int BAD_ARG_WRAPPER = FIRST + 16;
  public static final int ARG_MISSING = FIRST + 17;
  public static final int LOCAL_BUFF_TOO_SMALL = FIRST + 18;
  public static final int REMOTE_MEM = FIRST + 19;
  public static final int REMOTE_NO_SPACE = FIRST + 20;
  public static final int REMOTE_SYS = FIRST + 21;
  public static final int LOCAL_MEM = FIRST + 22;
  public static final int BAD_ARG = FIRST + 23;
  public static final int LIMIT_EXCEEDED = FIRST + 24;
  public static final int UNKNOWN_REQUEST = FIRST + 25;

  /**
   * LAST - FIRST = 32 leaves room for codes beyond the 26 entries in details. Codes from FIRST +
   * 26 to FIRST + 31 pass the range test but fail the length test and read as "Unknown".
   */
  static final int LAST = FIRST + 32;
  static final int NUM = LAST - FIRST;

  static final String[] details = {"None", "Unknown", "More", "File Not Found",
    "File Not Open", "File Open", "Record Busy", "Record Deleted",
    "Rom Based", "Read Only", "Comm Not Init", "File Already Exist",
    "File Already Open", "No Files Open", "Bad Operation", "Remote Bad Arg",
    "Bad Arg Wrapper", "Arg Missing", "Local Buff Too Small", "Remote Mem",
    "Remote No Space", "Remote Sys", "Local Memory Exceeded", 
    "Invalid Parameter", "Data Limit Exceeded", "Unknown Request"};


  //--- PUBLIC --------------------------------------------------------

  /*
   * Constructor builds a SyncException with a given message and error code.
   *   @param msg the detail message.
   *   @param error the error code indicating the type of error that occurred.
   */
  public SyncException(String msg, int error) {
    super(msg);
    errorCode = error;
  }

  public SyncException(String msg) {
    super(msg);
  }

  public String getMessage() {
    // The result is "<detail>: <msg>". A null message shows as the text "null".
    return getDetailMessage() + ": " + super.getMessage();
  }

  String getDetailMessage() {
    // The length test is what keeps the array index in bounds, because NUM is larger than
    // details.length.
    if ((FIRST <= errorCode) && (errorCode < (FIRST + NUM))
        && (errorCode - FIRST < details.length)) {
      return  details[errorCode - FIRST];
    }else {
      return  "Unknown";
    }
  }

  //--- PACKAGE PRIVATE -----------------------------------------------

  String superGetMessage() {
    // Lets subclasses get the bare message without the detail prefix added by getMessage.
    return  super.getMessage();
  }

} // class end
