/*
 * Stand-in for the native sync library's CDbGenInfo structure: a plain holder of the fields
 * that palm.conduit reads and writes.
 */
package com.sun.pdasync.SyncMgr;

public class CDbGenInfo {
    public byte[] m_FileName = new byte[32];
    public short m_TotalBytes_u;
    public short m_BytesRead_u;
    public byte[] m_pBytes_u;
    public int m_dwReserved_u;
}
