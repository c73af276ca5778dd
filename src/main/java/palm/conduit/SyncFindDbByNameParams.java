/*
 * Holds the arguments of a find-database-by-name request and converts them to and from the native
 * CSyncFindDbByNameParams. Flags and card number are copied unchanged, and the name is translated
 * between a Java String and a byte array.
 */
package palm.conduit;

import com.sun.pdasync.SyncMgr.CSyncFindDbByNameParams;

class SyncFindDbByNameParams {

  /* C struct:
   * typedef struct {
   *   uint8  bOptFlags;
   *   uint32 dwCardNum;     // card number
   *   char*  pcDatabaseName;
   * } CSyncFindDbByNameParams;
   */
  
  byte optFlags;
  int cardNum;
  String databaseName;
  
  public void copyToCSyncFindDbByNameParams(
    CSyncFindDbByNameParams cfindDbInfo) {
      cfindDbInfo.bOptFlags_u = optFlags;
      cfindDbInfo.dwCardNum_u = cardNum;
      
      // A null name maps to a null native array. Otherwise the array is sized to the name's
      // character count, which equals its byte count under ISO-8859-1 (one byte per character); no
      // terminator is added.
      if (databaseName != null) {
        cfindDbInfo.pcDatabaseName = new byte[databaseName.length()];

        try {
          System.arraycopy(databaseName.getBytes("ISO-8859-1"), 0, cfindDbInfo.pcDatabaseName, 0,
                           databaseName.length());
        } catch (java.io.UnsupportedEncodingException e) {
          System.arraycopy(databaseName.getBytes(), 0, cfindDbInfo.pcDatabaseName, 0,
                           databaseName.length());
          System.err.println("UnsupportedEncodingException thrown:" + e.toString());
        }
      } else {
        cfindDbInfo.pcDatabaseName = null;
      }
        
  }
    
  public void copyFromCSyncFindDbByNameParams(
    CSyncFindDbByNameParams cfindDbInfo) {
      
      optFlags = cfindDbInfo.bOptFlags_u;
      cardNum  = cfindDbInfo.dwCardNum_u;
      
      // Decoding mirrors the encoding above: ISO-8859-1 when that charset is available, the
      // platform default otherwise, and null stays null.
      if (cfindDbInfo.pcDatabaseName != null) {
        try {
          databaseName = new String(cfindDbInfo.pcDatabaseName,"ISO-8859-1");
        } catch (java.io.UnsupportedEncodingException e) {
          databaseName = new String(cfindDbInfo.pcDatabaseName);
          System.err.println("UnsupportedEncodingException thrown: " + e.toString());
        }
      } else {
        databaseName = null;
      }
  }
}
