/*
 * Carries the DLP and component version numbers and copies them to and from the nested major/minor
 * pairs of SyncProdCompInfoType, together with two reserved words.
 */
package palm.conduit;

import com.sun.pdasync.SyncMgr.SyncProdCompInfoType;

public class SyncProdCompInfo {
    public short dlpVerMajor;
    public short dlpVerMinor;
    public short compVerMajor;
    public short compVerMinor;
    /**
     * The reserved words have no accessors and are left out of toString; they only pass through
     * the copy methods.
     */
    private int reserved1;
    private int reserved2;
    
    public void copyToSyncProdCompInfoType(SyncProdCompInfoType cprodInfo) {

	cprodInfo.dlpVer.wMajor_u = dlpVerMajor;	
	cprodInfo.dlpVer.wMinor_u = dlpVerMinor;	

	cprodInfo.compVer.wMajor_u = compVerMajor;	
	cprodInfo.compVer.wMinor_u = compVerMinor;	

	cprodInfo.dwReserved1_u = reserved1;
	cprodInfo.dwReserved2_u = reserved2;
      }
    
    public void copyFromSyncProdCompInfoType(SyncProdCompInfoType cprodInfo) {
	dlpVerMajor = cprodInfo.dlpVer.wMajor_u;	
	dlpVerMinor = cprodInfo.dlpVer.wMinor_u;	
	
	compVerMajor = cprodInfo.compVer.wMajor_u;	
	compVerMinor = cprodInfo.compVer.wMinor_u;	
	
	reserved1 = cprodInfo.dwReserved1_u;
	reserved2 = cprodInfo.dwReserved2_u;
    }

    /**
     * Example: DLP 1.2 and component 1.0 give "dlpMajor: 1 dlpMinor: 2 compMajor: 1 compMinor: 0".
     */
    public String toString() {
      return "dlpMajor: " + dlpVerMajor  + " dlpMinor: "  + dlpVerMinor +
             " compMajor: " + compVerMajor + " compMinor: " + compVerMinor;
    }
}
