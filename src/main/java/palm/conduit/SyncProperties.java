/*
 * Holds the parameters of one sync session and converts them to and from the native
 * CSyncProperties: sync type, names, creator and type, remote database names and a list of remote
 * database descriptors. The package-private constructor and copyFromCSyncProperties decode native
 * byte arrays into Strings and DbList arrays. copyToCSyncProperties encodes them back, using
 * copyToCDbList for the descriptors. Strings use ISO-8859-1 and fall back to the platform default
 * charset, with a message on standard error, if that charset is unavailable.
 */
package palm.conduit;

import com.sun.pdasync.SyncMgr.CDbList;
import com.sun.pdasync.SyncMgr.CSyncProperties;
import com.sun.pdasync.SyncUtils.ObjDump;
import com.sun.pdasync.SyncUtils.SyncUtils;

/**
 *
 * SyncProps holds the data needed and returned during a Sync operation.
 * 
 */
public class SyncProperties implements ObjDump {

  /* sync types */
  public final static int SYNC_FAST  = 0;
  public final static int SYNC_SLOW  = 1;
  public final static int SYNC_HH_TO_PC  = 2;
  public final static int SYNC_PC_TO_HH = 3;
  public final static int SYNC_INSTALL = 4;
  public final static int SYNC_BACKUP  = 5;
  public final static int SYNC_DO_NOTHING = 6;
  public final static int SYNC_PROFILE_INSTALL = 7;
  /**
   * Both bounds lie one step outside the valid codes, so a type t is in range when -1 < t < 8,
   * which admits SYNC_FAST (0) through SYNC_PROFILE_INSTALL (7).
   */
  public final static int SYNC_TYPE_MIN_RANGE = SYNC_FAST - 1;
  public final static int SYNC_TYPE_MAX_RANGE = SYNC_PROFILE_INSTALL + 1;

  // Properties
  public int syncType;                       // Sync type
  /**
   * These names start as empty strings because copyToCSyncProperties calls getBytes on pathName,
   * localName and userName without a null check.
   */
  public String pathName  = "";
  public String localName = "";
  public String userName  = "";
  /**
   * Left null by the default constructor; copyToCSyncProperties then sends a null name array with
   * a count of zero.
   */
  public String[] remoteNames;

  public int creator;                     // Creator ID of files to sync
  public short cardNo;                        // Card number
  public int dbType;
  public int appInfoSize;                 // Sizes use to copy appInfo blocks
  public int sortInfoSize;                // Sizes use to copy sortInfo blocks
  public int firstDevice;
  public int connType;
                                              
  /**
   * Unlike the three names above, registry may be null: copyToCSyncProperties sends a null array
   * for it, and copyFromCSyncProperties stores null when the native array is null.
   */
  public String registry = "";                           
  public int hKey;

  /**
   * Set only by the native-struct constructor and copyFromCSyncProperties; read by
   * copyToCSyncProperties and the dump methods.
   */
  private DbList remoteDb[];
  
  public String toString() {
      return "Type: "+syncType+" path: "+pathName+" local: "+localName+" user: "+userName;
  }


  //--- PACKAGE -------------------------------------------------------

  SyncProperties(CSyncProperties cProps) {
    syncType = cProps.m_SyncType;
    
    try {
      pathName  = new String(cProps.m_PathName,"ISO-8859-1");
                  
      localName = new String(cProps.m_LocalName,"ISO-8859-1");

      userName  = new String(cProps.m_UserName,"ISO-8859-1");
      
      registry  = new String(cProps.m_Registry,"ISO-8859-1");

    } catch (java.io.UnsupportedEncodingException e) {
      // The catch redoes all four strings with the platform default charset and replaces any that
      // the try block had already decoded.
      pathName  = new String(cProps.m_PathName);
      localName = new String(cProps.m_LocalName);
      userName  = new String(cProps.m_UserName);
      registry  = new String(cProps.m_Registry);
      System.err.println("UnsupportedEncodingException thrown: " + e.toString());
    }

    creator      = cProps.m_Creator_u;
    cardNo       = cProps.m_CardNo_u;
    dbType       = cProps.m_DbType_u;
    appInfoSize  = cProps.m_AppInfoSize_u;
    sortInfoSize = cProps.m_SortInfoSize_u;
    firstDevice  = cProps.m_FirstDevice;
    connType     = cProps.m_Connection;
    hKey         = cProps.m_hKey;
    // The array is sized from m_RemoteCount, not from the length of m_RemoteName as
    // copyFromCSyncProperties does.
    remoteNames  = new String[cProps.m_RemoteCount];
    for (int i = 0; i < remoteNames.length; i++) {
      try {
        remoteNames[i] = new String(cProps.m_RemoteName[i],"ISO-8859-1");
      } catch (java.io.UnsupportedEncodingException e) {
        remoteNames[i] = new String(cProps.m_RemoteName[i]);
        System.err.println("UnsupportedEncodingException thrown: " + e.toString());
      }
    }
    remoteDb     = copyFromCDbList(cProps.m_RemoteDbList);
  }


  //--- PUBLIC --------------------------------------------------------
  
  /**
   * Create a default one.
   */
  public SyncProperties () {
  }

  /* From CDbList to DbList  */
  public DbList[] copyFromCDbList(CDbList[] cdbList) {

    // A null input gives null. Otherwise each slot of the result gets a newly allocated DbList
    // filled by DbList.copyFromCDbList, so a native list of 3 entries yields 3 new DbList objects.
    DbList retDb[] = null;

    if ( cdbList != null ) {
      retDb = DbList.makeDbListArray(cdbList.length); 
      for (int i = 0; i < cdbList.length; i++) {
        // allocate a new DbList
        retDb[i] = new DbList();
        retDb[i].copyFromCDbList(cdbList[i]);
      }

      return retDb;
    }

    return retDb;
  }
  /*******************************************************/

  /* From DbList to CDbList  */
  public CDbList[] copyToCDbList(DbList[] dbList) {
    // Mirror of copyFromCDbList: null in gives null out, and otherwise each DbList writes itself
    // into a fresh CDbList, so every element of dbList must be non-null.
    CDbList retCDb[] = null;
    
    if ( dbList != null ) {
      retCDb = CDbList.makeCDbListArray(dbList.length);
      for (int i = 0; i < dbList.length; i++) {
        // allocate a new CDbList
        retCDb[i] = new CDbList();
        
        dbList[i].copyToCDbList(retCDb[i]);
      }

      return retCDb;
    }

    return retCDb;
  }
  
  /*******************************************************/


  public void copyToCSyncProperties(CSyncProperties cprops) {

    cprops.m_SyncType  = syncType;
    
    try {
      // Each string is encoded in its own try, so a failed ISO-8859-1 lookup falls back to the
      // platform default for that string only.
      cprops.m_PathName = pathName.getBytes("ISO-8859-1");
    } catch (java.io.UnsupportedEncodingException e) {
      cprops.m_PathName = pathName.getBytes();
      System.err.println("UnsupportedEncodingException thrown:" + e.toString());
    }

    try {
      cprops.m_LocalName = localName.getBytes("ISO-8859-1");
    } catch (java.io.UnsupportedEncodingException e) {
      cprops.m_LocalName = localName.getBytes();
      System.err.println("UnsupportedEncodingException thrown:" + e.toString());
    }

    try {
      cprops.m_UserName = userName.getBytes("ISO-8859-1");
    } catch (java.io.UnsupportedEncodingException e) {
      cprops.m_UserName = userName.getBytes();
      System.err.println("UnsupportedEncodingException thrown:" + e.toString());
    }

    if (remoteNames != null) {
      // The count is taken from the same array, so m_RemoteCount matches the number of encoded
      // names; {"A","B"} gives two byte arrays and a count of 2.
      cprops.m_RemoteName = new byte[remoteNames.length][];
      for (int i = 0; i < remoteNames.length; i++) {
      
        try {
          cprops.m_RemoteName[i] = remoteNames[i].getBytes("ISO-8859-1");
        } catch (java.io.UnsupportedEncodingException e) {
          cprops.m_RemoteName[i] = remoteNames[i].getBytes();
          System.err.println("UnsupportedEncodingException thrown:" + e.toString());
        }
      }
        
      cprops.m_RemoteCount = remoteNames.length;
    } else {
      cprops.m_RemoteName = null;
      cprops.m_RemoteCount = 0;
    }

    
    if (remoteDb != null) {
      // The native side receives its own new CDbList objects rather than the Java DbList
      // instances.
      cprops.m_RemoteDbList = copyToCDbList(remoteDb);
    } else {
      cprops.m_RemoteDbList = null;
    }
      
    cprops.m_Creator_u        = creator;
    cprops.m_CardNo_u         = cardNo;
    cprops.m_DbType_u         = dbType;
    cprops.m_AppInfoSize_u    = appInfoSize;
    cprops.m_SortInfoSize_u   = sortInfoSize;
    cprops.m_FirstDevice      = firstDevice;
    cprops.m_Connection       = connType;

    if (registry != null) {
      try {
        cprops.m_Registry = registry.getBytes("ISO-8859-1");
      } catch (java.io.UnsupportedEncodingException e) {
        cprops.m_Registry = registry.getBytes();
        System.err.println("UnsupportedEncodingException thrown:" + e.toString());
      }
    } else {
      cprops.m_Registry = null;
    }

    cprops.m_hKey             = hKey;
  }

  public void copyFromCSyncProperties(CSyncProperties cprops) {
    syncType     = cprops.m_SyncType;
    
    // Unlike the encoder, one try covers all three names, so a missing charset redoes all three
    // with the default; the native arrays are decoded without a null check.
    try {
      pathName   = new String(cprops.m_PathName,"ISO-8859-1");
      localName  = new String(cprops.m_LocalName,"ISO-8859-1");
      userName   = new String(cprops.m_UserName,"ISO-8859-1");
    } catch (java.io.UnsupportedEncodingException e) {
      pathName   = new String(cprops.m_PathName);
      localName  = new String(cprops.m_LocalName);
      userName   = new String(cprops.m_UserName);
      System.err.println("UnsupportedEncodingException thrown: " + e.toString());
    }

    if (cprops.m_RemoteName != null) {
      // Sized from the array itself; this method never reads m_RemoteCount.
      remoteNames = new String[cprops.m_RemoteName.length];
      for (int i = 0; i < cprops.m_RemoteName.length; i++) {

        try {
          remoteNames[i] = new String(cprops.m_RemoteName[i],"ISO-8859-1");
        } catch (java.io.UnsupportedEncodingException e) {
          remoteNames[i] = new String(cprops.m_RemoteName[i]);
          System.err.println("UnsupportedEncodingException thrown: " + e.toString());
        }
      }
    } else {
      remoteNames = null;
    }

    if (cprops.m_RemoteDbList != null) {    
      remoteDb     = copyFromCDbList(cprops.m_RemoteDbList);
    } else {
      remoteDb = null;
    }

    creator      = cprops.m_Creator_u;
    cardNo       = cprops.m_CardNo_u;
    dbType       = cprops.m_DbType_u;
    appInfoSize  = cprops.m_AppInfoSize_u;
    sortInfoSize = cprops.m_SortInfoSize_u;
    firstDevice  = cprops.m_FirstDevice;
    connType     = cprops.m_Connection;

    if (cprops.m_Registry != null) {
    
      try {
        registry     = new String(cprops.m_Registry,"ISO-8859-1");
      } catch (java.io.UnsupportedEncodingException e) {
        registry     = new String(cprops.m_Registry);
        System.err.println("UnsupportedEncodingException thrown: " + e.toString());
      }
    } else {
        registry     = null;
    }

    hKey         = cprops.m_hKey;
  }

   public String dump() {    
      // Each label starts with "> " to close the previous "<...>" group, and the final ">\n"
      // closes the last one.
      String remNames = "> <Remote Names: ";
      String remDbs   = "> <Remote Databases: ";
      int i;

      if ( remoteNames != null ) {
        // All entries but the last are appended with ", ", then the last alone, since i ends at
        // length - 1. Example: {"A","B","C"} gives "A, B, C", and an empty array leaves only the
        // label.
        for (i = 0; i < remoteNames.length - 1; i++) {
          remNames += remoteNames[i] + ", ";
        }
        if (remoteNames.length > 0) {
          remNames += remoteNames[i];
        }
      } else {
        remNames += "null";
      }
            
      if ( remoteDb != null ) {
        // Same joining scheme as the names, using each DbList's one-line dump.
        for (i = 0; i < remoteDb.length - 1; i++) {
          remDbs += remoteDb[i].dump() + ", ";
        }
        if (remoteDb.length > 0) {
          remDbs += remoteDb[i].dump();
        }
      } else {
        remDbs += "null";
      }

      return "<Sync Type: " + syncType +
             "> <Path Name: " + pathName +
             "> <Local Name: " + localName +
             "> <User Name: " + userName +
             remNames +
             "> <Creator: " + Integer.toHexString(creator) +
             "> <Card Number: " + cardNo +
             "> <DB Type: " + Integer.toHexString(dbType) +
             "> <App Info Size: " + appInfoSize +
             "> <First Device: " + firstDevice +
             "> <Connection Type: " + connType +
             "> <Registry Key: " + hKey +
             remDbs +
             ">\n";
   }

   public String dumpFormatted() {
      return dumpFormatted( 0 );
   }

   public String dumpFormatted(int numTabs) {
       // Every line starts with the tab prefix for numTabs, remote names get nine extra spaces,
       // and nested DbList blocks are rendered at numTabs + 1.
       String tabs = SyncUtils.makeTabsString(numTabs);
      String remNames = tabs + "    Remote Names:\n";
      String remDbs   = tabs + "    Remote Databases:\n";
      int i;

      if ( remoteNames != null ) {
        for (i = 0; i < remoteNames.length; i++) {
          remNames += tabs + "         " + remoteNames[i] + "\n";
        }
      } else {
        remNames += tabs + "         null\n";
      }
            
      if ( remoteDb != null ) {
        for (i = 0; i < remoteDb.length; i++) {
          remDbs += remoteDb[i].dumpFormatted(numTabs+1) + "\n";
        }
      } else {
        remDbs += tabs + "         null\n";
      }

      // Creator and DB type are printed in hex, the other numbers in decimal.
      return
             tabs + "SyncProperties:\n" +
             tabs + "  {\n" +
             tabs + "    Sync Type        : " + syncType + "\n" +
             tabs + "    Path Name        : " + pathName + "\n" +
             tabs + "    Local Name       : " + localName + "\n" +
             tabs + "    User Name        : " + userName + "\n" +
             remNames +
             tabs + "    Creator          : " + Integer.toHexString(creator) + "\n" +
             tabs + "    Card Number      : " + cardNo + "\n" +
             tabs + "    DB Type          : " + Integer.toHexString(dbType) + "\n" +
             tabs + "    App Info Size    : " + appInfoSize + "\n" +
             tabs + "    First Device     : " + firstDevice + "\n" +
             tabs + "    Connection Type  : " + connType + "\n" +
             tabs + "    Registry Key     : " + hKey + "\n" +
             remDbs +
             tabs + "  }\n";
  }

}
