/*
 * Stand-in for the native sync library's CSyncReadOpenDbInfoParams structure: a plain holder of the fields
 * that palm.conduit reads and writes.
 */
package com.sun.pdasync.SyncMgr;

public class CSyncReadOpenDbInfoParams {
    public byte bOptFlags_u;
    public byte bDbHandle_u;
}
