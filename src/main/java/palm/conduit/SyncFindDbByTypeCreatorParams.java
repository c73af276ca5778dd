/*
 * Holds the flags, type and creator of a find-database-by-type/creator request, and copies all
 * four fields unchanged to and from the native CSyncFindDbByTypeCreatorParams.
 */
package palm.conduit;

import com.sun.pdasync.SyncMgr.CSyncFindDbByTypeCreatorParams;

class SyncFindDbByTypeCreatorParams {

  /* C structure:
   * typedef struct {
   *   uint8  bOptFlags;
   *   uint8  bSrchFlags;
   *   uint32 dwType;
   *   uint32 dwCreator;
   * } CSyncFindDbByTypeCreatorParams;
   */

  byte optFlags;
  byte srchFlags;
  int type;
  int creator;

  public void copyToCSyncFindDbByTypeCreatorParams(
     CSyncFindDbByTypeCreatorParams cfdb) {
     
     cfdb.bOptFlags_u = optFlags;
     cfdb.bSrchFlags_u = srchFlags;
     cfdb.dwType_u = type;
     cfdb.dwCreator_u = creator;
  }

  public void copyFromCSyncFindDbByTypeCreatorParams(
     CSyncFindDbByTypeCreatorParams cfdb) {
     
     optFlags   = cfdb.bOptFlags_u;
     srchFlags  = cfdb.bSrchFlags_u;
     type       = cfdb.dwType_u;
     creator    = cfdb.dwCreator_u;
  }

}
