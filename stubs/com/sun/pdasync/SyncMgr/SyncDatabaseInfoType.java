/*
 * Stand-in for the native sync library's SyncDatabaseInfoType structure: a plain holder of the fields
 * that palm.conduit reads and writes.
 */
package com.sun.pdasync.SyncMgr;

public class SyncDatabaseInfoType {
    public CDbList baseInfo = new CDbList();
    public int dwNumRecords_u;
    public int dwTotalBytes_u;
    public int dwDataBytes_u;
    public int dwAppBlkSize_u;
    public int dwSortBlkSize_u;
    public int dwMaxRecSize_u;
    public int dwReserved_u;
    public int dwLocalID_u;
    public int dwOpenRef_u;
}
