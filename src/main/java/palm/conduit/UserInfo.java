/*
 * Holds a handheld user's identity and sync details, and copies them both ways to and from the
 * sync library's CUserIDInfo structure. copyToCUserIDInfo turns the name and password into
 * ISO-8859-1 byte arrays and converts the last sync time from seconds to milliseconds.
 * copyFromCUserIDInfo does the reverse, and the name and password fields are replaced as it does
 * so. The length fields are recomputed on each copy, so they track the public strings at copy
 * time.
 */
package palm.conduit;

import com.sun.pdasync.SyncMgr.CUserIDInfo;
import com.sun.pdasync.SyncUtils.SyncUtils;

import java.io.UnsupportedEncodingException;

public class UserInfo {
  public String name = "";     // name of the user of the palm pilot
  private int		nameLength; // length of name
  public String password = ""; // password of the user
  private int		passwdLength;  // length of password
  public int 		lastSyncDate; // in seconds
  public int		lastSyncPC;  // last PC used for syncing
  public int		id;
  public int 		viewerId;  
  private int		dwReserved;
	
  /**
   * Name and password keep their empty-string defaults, so a later copy writes zero-length arrays.
   */
  public UserInfo (int id) {
    this.id = id;
    nameLength = 0;
    passwdLength = 0;

  }

  public UserInfo (String name, String password, int id) {
    this.name = name;
    nameLength = name.length();
    this.id = id;
    this.password = password;
    passwdLength = password.length();
  }
	
  /**
   * ISO-8859-1 gives one byte per character, so the array sized by String.length() fits exactly:
   * "testuser" gives 8 bytes and m_NameLength 8, with no terminator added. If that charset is
   * missing, the platform default encoding is used instead.
   */
  public void copyToCUserIDInfo (CUserIDInfo cuInfo) {
    // first put the name
    nameLength = name.length();
    cuInfo.m_pName = new byte[nameLength];

    try {
      System.arraycopy (name.getBytes("ISO-8859-1"), 0, cuInfo.m_pName, 0, nameLength);
    } catch (UnsupportedEncodingException e) {
      System.arraycopy (name.getBytes(), 0, cuInfo.m_pName, 0, nameLength);
      System.err.println("UnsupportedEncodingException thrown:" + e.toString());
    }

    cuInfo.m_NameLength = nameLength;

    passwdLength = password.length();
    cuInfo.m_Password = new byte[passwdLength];

    try {
      System.arraycopy(password.getBytes("ISO-8859-1"), 0, cuInfo.m_Password, 0, passwdLength);
    }
    catch(UnsupportedEncodingException e) {
      System.arraycopy(password.getBytes(), 0, cuInfo.m_Password, 0, passwdLength);
      System.err.println("UnsupportedEncodingException thrown: " + e.toString());
    }

    cuInfo.m_PasswdLength = passwdLength;

    // put rest of the data
    cuInfo.m_LastSyncDate = SyncUtils.secondToMillisec(lastSyncDate);
    cuInfo.m_LastSyncPC_u = lastSyncPC;
    cuInfo.m_Id_u = id;
    cuInfo.m_ViewerId_u = viewerId;
    cuInfo.m_dwReserved_u = dwReserved;
  }
        
  public void copyFromCUserIDInfo (CUserIDInfo cuInfo) {
    int count = 0;

    // The incoming name length counts a trailing null byte, so one byte is dropped: m_NameLength 9
    // yields an 8-character name. A length of 0 leaves count at 0 and gives an empty name. The
    // password length is used as is.
    name = null;
    // don't put the null character
    if (cuInfo.m_NameLength > 0) {
      count = cuInfo.m_NameLength - 1;
    }
    password = null;
	
    try {
      name = new String(cuInfo.m_pName, 0, count, "ISO-8859-1");
      password = new String(cuInfo.m_Password, 0, cuInfo.m_PasswdLength, "ISO-8859-1");
    }
    catch(UnsupportedEncodingException e) {
      name = new String(cuInfo.m_pName, 0, count);
      password = new String(cuInfo.m_Password, 0, cuInfo.m_PasswdLength);
      System.err.println("UnsupportedEncodingException thrown: " + e.toString());
    }

    nameLength = name.length();
    passwdLength = password.length();

    // The struct holds milliseconds, while lastSyncDate is kept in seconds.
    lastSyncDate = SyncUtils.millisecToSecond(cuInfo.m_LastSyncDate);
    lastSyncPC = cuInfo.m_LastSyncPC_u;
    id = cuInfo.m_Id_u;
    viewerId = cuInfo.m_ViewerId_u;
    dwReserved = cuInfo.m_dwReserved_u;
  }
																							
}
