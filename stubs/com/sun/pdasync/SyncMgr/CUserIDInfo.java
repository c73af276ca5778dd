/*
 * Stand-in for the native sync library's CUserIDInfo structure: a plain holder of the fields
 * that palm.conduit reads and writes.
 */
package com.sun.pdasync.SyncMgr;

public class CUserIDInfo {
    public byte[] m_pName;
    public int m_NameLength;
    public byte[] m_Password;
    public int m_PasswdLength;
    public long m_LastSyncDate;
    public int m_LastSyncPC_u;
    public int m_Id_u;
    public int m_ViewerId_u;
    public int m_dwReserved_u;
}
