/*
 * Stand-in for the native sync library's CSyncProperties structure: a plain holder of the fields
 * that palm.conduit reads and writes.
 */
package com.sun.pdasync.SyncMgr;

public class CSyncProperties {
    public int m_SyncType;
    public byte[] m_PathName;
    public byte[] m_LocalName;
    public byte[] m_UserName;
    public byte[][] m_RemoteName;
    public int m_RemoteCount;
    public CDbList[] m_RemoteDbList;
    public int m_Creator_u;
    public short m_CardNo_u;
    public int m_DbType_u;
    public int m_AppInfoSize_u;
    public int m_SortInfoSize_u;
    public int m_FirstDevice;
    public int m_Connection;
    public byte[] m_Registry;
    public int m_hKey;
}
