/*
 * Stand-in for the native sync library's CPositionInfo structure: a plain holder of the fields
 * that palm.conduit reads and writes.
 */
package com.sun.pdasync.SyncMgr;

public class CPositionInfo {
    public byte m_FileHandle_u;
    public short m_FirstPos_u;
    public short m_MaxEntries_u;
    public short m_NumReadIn_u;
    public short m_TotalBytes_u;
    public byte[] m_pBytes_u;
}
