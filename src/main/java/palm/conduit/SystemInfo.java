package palm.conduit;

import com.sun.pdasync.SyncMgr.CSystemInfo;

/*****
 * Serves as a container for information about an attached PalmPilot
 * and its version of PalmOS.
 ****/
public class SystemInfo {

  public int romSoftVersion;

  public int localId;

  // The length of the productIdText is variable.
  private byte prodIdLength, allocedLen;

  // Slot for the native product id text; the Java copy is kept in productIdText.
  private int nativeProductIdText;
  /**
   * The length fields are bytes, so only lengths from 0 to 255 are kept. getProductIdText masks
   * them with 0xff to read them as unsigned.
   */
  private byte productIdText[] = null;

  /**
   * sysInfo must be non-null, because setProductIdText reads its length.
   */
  SystemInfo (byte[] sysInfo) {    
    setProductIdText(sysInfo);
  }
  
  public void copyToCSystemInfo( CSystemInfo csysInfo) {
    csysInfo.m_RomSoftVersion_u = romSoftVersion;
    csysInfo.m_LocalId_u = localId;
    
    csysInfo.m_ProdIdLength_u = prodIdLength;
    csysInfo.m_AllocedLen_u = allocedLen;
    csysInfo.m_ProductIdText_u = new byte[getProductIdText().length];
    System.arraycopy( getProductIdText(),0, csysInfo.m_ProductIdText_u,0,
        getProductIdText().length );
  }
  
  public void copyFromCSystemInfo( CSystemInfo csysInfo ) {
    romSoftVersion = csysInfo.m_RomSoftVersion_u;
    localId = csysInfo.m_LocalId_u;
    prodIdLength = csysInfo.m_ProdIdLength_u;
    allocedLen = csysInfo.m_AllocedLen_u;
    // The text is taken as it is; getProductIdText trims it to prodIdLength.
    productIdText = csysInfo.m_ProductIdText_u;
  }

  private void setProductIdText( byte[] b ) {
    // The cast keeps only the low 8 bits. For example, a 300-byte array stores 44, and the next
    // getProductIdText call trims the text to 44 bytes.
    allocedLen = (byte)b.length;
    prodIdLength = (byte)b.length;
    productIdText = b;
  }

  public byte[] getProductIdText() {
    // When the array is longer than prodIdLength, the stored array is replaced by a trimmed copy.
    // Later calls then return that shorter array.
    if ( (prodIdLength&0xff) < productIdText.length ) {
      byte[] b = new byte[ (prodIdLength&0xff) ];
      System.arraycopy( productIdText, 0, b, 0, (prodIdLength&0xff) );
      productIdText = b;
    }
    return productIdText;
  }
}
