package palm.conduit;

import com.sun.pdasync.Transport.CTransportPAD;

/**
 * Tests the <code>SyncManager.openDB(java.lang.String, int, int)</code>
 * and <code>SyncManager.closeDBEx(byte dbHandle, byte flags)</code> methods by
 * doing all necessary intitialization stuff, calling openDB and then closeDBEx.
 */
public final class CloseDBTester {
    public static CTransportPAD transportPAD;
 
    /**
     * Runs the tester.
     */
    public static void main(String[] args) {
	// database name used for testing openDB
	String dbName = null;
	String comport = null;
	int  debug = 0;

	if ( args.length < 1 )
	{
	    System.out.println("Usage: CloseDBTester dbname [ -port <com port> ]");
	    System.exit(1);
	}

	// dbname
	dbName = args[0];

	// com port is optional
	if ( args.length >= 3)
	    {
		// The port is used only when the second argument is exactly "-port" and a third follows.
		// Otherwise the default below applies.
		if (args[1].equals("-port"))
		    comport = args[2];
	    }
    
	System.out.println("dbName = " + dbName);
    
	// set default com port
	if (comport == null)
	{
		comport = "/dev/term/a";
	}
    

	try {
	    transportPAD = new CTransportPAD(false);
            
	    // Make the Platform Serial Port
	    long err = transportPAD.MakePlatformSerialPort(comport);

	    if (err != 0)
	    {
		System.out.println("Error Making Platform Serial Port: " + err);
	    }
            
	    transportPAD.m_padState = 16384;
	    System.out.println("Establishing Connection ...");
            
	    while ( (err=transportPAD.PollConnection()) != 0 )
	    {
		try {
		    Thread.sleep(100);
		} catch (InterruptedException e) { System.out.println(e); }
	    }
	    err = transportPAD.EstablishConnection();

	    if (err == 0)
	    {
		System.out.println("Connection Established");
	    } else {
		System.out.println("Connection NOT Established");
	    }
                
	    SyncManager.sunwSyncInit(transportPAD);
                
	    SyncDatabaseInfo dbInfo;

	    // See if the database already exists and fetch it's dbInfo
	    byte optFlags = ((byte)0xffffffe0);

	    try {
		dbInfo = SyncManager.findDbByName(optFlags, 0, dbName);
		System.out.println("Before openDB: dbInfo.baseInfo");
		System.out.println(dbInfo.baseInfo.dumpFormatted(2));
	    } 
	    catch(SyncException e) 
	    {
		// A missing database ends the sync first, then exits with status 1.
		System.out.println("");
		System.out.println("****** Fatal Error:  cannot find database " + dbName + " ******");
		SyncManager.sunwSyncEndOfSync(0);
		System.exit(1);
	    }

            // Call openDB
	    int dbHandle = SyncManager.openDB(dbName, 0, 192);

	    // Call closeDBEx
	    byte flags = (byte)0x80;
	    // closeDBEx takes the handle as a byte, so only the low 8 bits of the int are passed.
	    SyncManager.closeDBEx((byte) dbHandle, flags);

            // Reload the dbInfo from the handheld
	    dbInfo = SyncManager.findDbByName(optFlags, 0, dbName);
	    System.out.println("After closeDBEx: dbInfo.baseInfo");
	    System.out.println(dbInfo.baseInfo.dumpFormatted(2));

            // Cleanup and exit
	    SyncManager.sunwSyncEndOfSync(0);
	    System.out.println(" ");
	    System.out.println("HotSync Complete");
	    System.exit(0);
	} catch (Exception e) { e.printStackTrace(); }

    }
}
