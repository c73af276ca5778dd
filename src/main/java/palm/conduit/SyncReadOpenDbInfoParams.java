/*
 * Holds the option flags and the open-database handle of a read-open-database-info request, and
 * copies both bytes unchanged to and from CSyncReadOpenDbInfoParams.
 */
package palm.conduit;

import com.sun.pdasync.SyncMgr.CSyncReadOpenDbInfoParams;

public class SyncReadOpenDbInfoParams {

  /* C struct:
   * typedef struct {
   *   uint8 bOptFlags;
   *   uint8 bDbHandle;
   * }
   */

  byte optFlags;
  byte dbHandle;

  public void copyToCSyncReadOpenDbInfoParams(CSyncReadOpenDbInfoParams creadInfo) {
    creadInfo.bOptFlags_u = optFlags;
    creadInfo.bDbHandle_u = dbHandle;
  }

  public void copyFromCSyncReadOpenDbInfoParams(CSyncReadOpenDbInfoParams creadInfo) {
    optFlags = creadInfo.bOptFlags_u;
    dbHandle = creadInfo.bDbHandle_u;
  }
}
