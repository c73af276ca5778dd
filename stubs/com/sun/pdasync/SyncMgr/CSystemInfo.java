/*
 * Stand-in for the native sync library's CSystemInfo structure: a plain holder of the fields
 * that palm.conduit reads and writes.
 */
package com.sun.pdasync.SyncMgr;

public class CSystemInfo {
    public int m_RomSoftVersion_u;
    public int m_LocalId_u;
    public byte m_ProdIdLength_u;
    public byte m_AllocedLen_u;
    public byte[] m_ProductIdText_u;
}
