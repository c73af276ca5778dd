/*
 * Holds one application preference block and copies it field by field to and from a
 * CRawPreferenceInfo, where version, retBytes and actSize are single-element arrays. backedUp is
 * kept as 1 or 0 and becomes a boolean only when copied to or from that structure.
 */
package palm.conduit;

import com.sun.pdasync.SyncMgr.CRawPreferenceInfo;

public class AppPreferenceInfo {
  public short prefId;
  public short reqBytes;
  public short retBytes;
  public short actSize;
  public int backedUp;
  public int nBytes;
  public short version;
  public int creator;
  private byte[] bytes;
  private int nativeBytes;
  private int reserved;

  /**
   * setBytes runs last and sets reqBytes to bytes.length, so the reqBytes argument does not
   * survive construction.
   */
  AppPreferenceInfo (int creator, short prefId, short reqBytes, short retBytes, boolean backedUp, byte[] bytes) {
    this.creator = creator;
    this.prefId = prefId;
    this.reqBytes = reqBytes;
    this.retBytes = retBytes;
    this.backedUp = (backedUp ? 1 : 0);
    setBytes(bytes);
  }

  AppPreferenceInfo(short version, int creator, short prefId, boolean backedUp, byte[] bytes) {
    this.version = version;
    this.creator = creator;
    this.prefId = prefId;
    this.backedUp = (backedUp ? 1 : 0);
    setBytes(bytes);
  }

  public void copyToCRawPreferenceInfo(CRawPreferenceInfo cprefInfo) {
    // New one-element arrays are allocated for the array fields, while the byte array is passed by
    // reference, so both objects share it.
    cprefInfo.m_version_u = new short[1];
    cprefInfo.m_version_u[0] = this.version;
    cprefInfo.m_creator_u = this.creator;
    cprefInfo.m_prefId_u = this.prefId;
    cprefInfo.m_reqBytes_u = this.reqBytes;
    cprefInfo.m_retBytes_u = new short[1];
    cprefInfo.m_retBytes_u[0] = this.retBytes;
    cprefInfo.m_actSize_u = new short[1];
    cprefInfo.m_actSize_u[0] = this.actSize;
    cprefInfo.m_backedUp = this.backedUp != 0;
    cprefInfo.m_nBytes = this.nBytes;
    cprefInfo.m_pBytes = this.bytes;
    cprefInfo.m_dwReserved_u = this.reserved;
  }

  public void copyFromCRawPreferenceInfo(CRawPreferenceInfo cprefInfo) {
    // Reads element 0 of the arrays, so they must already be allocated, as
    // copyToCRawPreferenceInfo does.
    this.version = cprefInfo.m_version_u[0];
    this.creator = cprefInfo.m_creator_u;
    this.prefId = cprefInfo.m_prefId_u;
    this.reqBytes = cprefInfo.m_reqBytes_u;
    this.retBytes = cprefInfo.m_retBytes_u[0];
    this.actSize = cprefInfo.m_actSize_u[0];
    this.backedUp = !cprefInfo.m_backedUp ? 0 : 1;
    this.nBytes = (int) cprefInfo.m_nBytes;
    this.bytes = cprefInfo.m_pBytes;
    this.reserved = cprefInfo.m_dwReserved_u;
  }

  public boolean isBackedUp() {
    return this.backedUp != 0;
  }

  public void setBackedUp(boolean backedUp) {
    this.backedUp = (backedUp ? 1 : 0);
  }

  /**
   * A null array throws NullPointerException. A length above 32767 wraps when cast into reqBytes,
   * while nBytes keeps the full length.
   */
  public void setBytes(byte[] bytes) {
    this.nBytes = bytes.length;
    this.reqBytes = (short) this.nBytes;
    this.bytes = bytes;
  }

  public byte[] getBytes() {
    return this.bytes;
  }
}
