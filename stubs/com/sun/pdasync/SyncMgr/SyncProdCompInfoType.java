/*
 * Stand-in for the native sync library's SyncProdCompInfoType structure: a plain holder of the fields
 * that palm.conduit reads and writes.
 */
package com.sun.pdasync.SyncMgr;

public class SyncProdCompInfoType {
    public Version dlpVer = new Version();
    public Version compVer = new Version();
    public int dwReserved1_u;
    public int dwReserved2_u;

    /** A major and minor version number. */
    public static class Version {
        public short wMajor_u;
        public short wMinor_u;
    }
}
