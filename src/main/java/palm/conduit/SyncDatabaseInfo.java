/*
 * Mirrors the native database-info structure on the Java side. The two copy methods move each
 * field in turn between this object and a SyncDatabaseInfoType, and hand the nested base record to
 * DbList's own copy methods.
 */
package palm.conduit;

import com.sun.pdasync.SyncMgr.SyncDatabaseInfoType;

public class SyncDatabaseInfo {

  public DbList baseInfo;
  public int numRecords;
  public int totalBytes;
  public int dataBytes;
  public int appBlkSize;
  public int sortBlkSize;
  public int maxRecSize;
  /**
   * These private fields have no accessors; they travel only through the two copy methods, so a
   * copy-from followed by a copy-to returns the native values unchanged.
   */
  private int reserved;
  private int localID;
  private int openRef;

  public SyncDatabaseInfo() {
    // Allocated here because both copy methods call into baseInfo without a null check.
    baseInfo = new DbList();
  }

  public void copyToSyncDatabaseInfoType(SyncDatabaseInfoType cdbInfo) {
    
    baseInfo.copyToCDbList(cdbInfo.baseInfo);
    
    cdbInfo.dwNumRecords_u = numRecords;
    cdbInfo.dwTotalBytes_u = totalBytes;
    cdbInfo.dwDataBytes_u = dataBytes;
    cdbInfo.dwAppBlkSize_u = appBlkSize;
    cdbInfo.dwSortBlkSize_u = sortBlkSize;
    cdbInfo.dwMaxRecSize_u = maxRecSize;
    cdbInfo.dwReserved_u = reserved;
    cdbInfo.dwLocalID_u = localID;
    cdbInfo.dwOpenRef_u = openRef;
  }

  public void copyFromSyncDatabaseInfoType(SyncDatabaseInfoType cdbInfo) {
    
    baseInfo.copyFromCDbList(cdbInfo.baseInfo);

    numRecords  = cdbInfo.dwNumRecords_u;
    totalBytes  = cdbInfo.dwTotalBytes_u;
    dataBytes   = cdbInfo.dwDataBytes_u;
    appBlkSize  = cdbInfo.dwAppBlkSize_u;
    sortBlkSize = cdbInfo.dwSortBlkSize_u;
    maxRecSize  = cdbInfo.dwMaxRecSize_u;
    reserved    = cdbInfo.dwReserved_u;
    localID     = cdbInfo.dwLocalID_u;
    openRef     = cdbInfo.dwOpenRef_u;
  }
}
