/*
 * Stand-in for the native sync library's CRawPreferenceInfo structure: a plain holder of the fields
 * that palm.conduit reads and writes.
 */
package com.sun.pdasync.SyncMgr;

public class CRawPreferenceInfo {
    public short[] m_version_u;
    public int m_creator_u;
    public short m_prefId_u;
    public short m_reqBytes_u;
    public short[] m_retBytes_u;
    public short[] m_actSize_u;
    public boolean m_backedUp;
    public long m_nBytes;
    public byte[] m_pBytes;
    public int m_dwReserved_u;
}
