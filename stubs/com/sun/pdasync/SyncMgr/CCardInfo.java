/*
 * Stand-in for the native sync library's CCardInfo structure: a plain holder of the fields
 * that palm.conduit reads and writes.
 */
package com.sun.pdasync.SyncMgr;

public class CCardInfo {
    public byte m_CardNo_u;
    public short m_CardVersion_u;
    public long m_CreateDate;
    public int m_RomSize_u;
    public int m_RamSize_u;
    public int m_FreeRam_u;
    public byte m_CardNameLen_u;
    public byte m_ManufNameLen_u;
    public byte[] m_CardName = new byte[32];
    public byte[] m_ManufName = new byte[32];
    public short[] m_romDbCount_u;
    public short[] m_ramDbCount_u;
    public int m_dwReserved_u;
}
