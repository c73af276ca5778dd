/*
 * Stand-in for the native sync library's CSyncFindDbByTypeCreatorParams structure: a plain holder of the fields
 * that palm.conduit reads and writes.
 */
package com.sun.pdasync.SyncMgr;

public class CSyncFindDbByTypeCreatorParams {
    public byte bOptFlags_u;
    public byte bSrchFlags_u;
    public int dwType_u;
    public int dwCreator_u;
}
