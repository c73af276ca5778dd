/*
 * Stand-in for the native sync library's CRawRecordInfo structure: a plain holder of the fields
 * that palm.conduit reads and writes.
 */
package com.sun.pdasync.SyncMgr;

public class CRawRecordInfo {
    public byte m_FileHandle_u;
    public long m_RecId;
    public short m_RecIndex_u;
    public byte m_Attribs_u;
    public short m_CatId;
    public int m_ConduitId;
    public int m_RecSize_u;
    public int m_TotalBytes;
    public byte[] m_pBytes_u;
}
