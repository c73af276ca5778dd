/*
 * Stand-in for the native sync library's CSyncFindDbByNameParams structure: a plain holder of the fields
 * that palm.conduit reads and writes.
 */
package com.sun.pdasync.SyncMgr;

public class CSyncFindDbByNameParams {
    public byte bOptFlags_u;
    public int dwCardNum_u;
    public byte[] pcDatabaseName;
}
