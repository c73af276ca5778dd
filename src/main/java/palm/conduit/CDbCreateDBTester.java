package palm.conduit;

import com.sun.pdasync.Transport.CTransportPAD;

/*
 *  The CDbCreateDBTester class is used to invoke createDB 
 *  on the handheld.  Syncs up with the handheld via the serial port, and
 *  invokes the function on the device.
 */
public final class CDbCreateDBTester {
    /**
     * Shared as a static field so the whole run uses this one transport.
     */
    public static CTransportPAD transport;

    public static final int DATA_IDENTIFIER = 1145132097; //'DATA'

	public static void main(String[] args)
	{
		transport = new CTransportPAD(false);

		long err = transport.MakePlatformSerialPort("/dev/term/a");
		if (err != 0)
		{
			System.out.println("Error Making Platform Serial Port: " + err);
		}

		// Must be set before PollConnection is first called.
		transport.m_padState = 16384;
		err = 99L;
		
		System.out.println("Establishing Connection ...");

		// Polls every 100 ms until PollConnection returns 0, with no time limit.
		while ( (err=transport.PollConnection()) != 0 )
		{
			try 
			{
				Thread.sleep(100);
			} 
			catch (InterruptedException e) 
			{ 
				System.out.println(e);
			}
		}
		// A failed connection is only reported, and the steps below still run.
		err = transport.EstablishConnection();
		if (err == 0)
		{
			System.out.println("Connection Established");
		} else {
			System.out.println("Connection NOT! Established");
		}

		try 
		{
			SyncManager.sunwSyncInit(transport);
		}
		catch(SyncException e)
		{
           System.out.println(e);
		}
        /* create a new database on the handheld */
		try{
			// Create a database of type DATA (1145132097)
			// with creator id 1702391925
			// SyncException is printed and the run goes on to end the sync.
			SyncManager.createDB(1702391925, 0, 0, "NewDB", DATA_IDENTIFIER);
		}
		catch(SyncException e)
		{
			System.out.println(e);
		}
        /* commit changes to the handheld and disconnect */
		try 
		{
			Thread.sleep(100);
		} 
		catch (InterruptedException e) 
		{ 
			System.out.println(e);
		}

		try 
		{
           SyncManager.sunwSyncEndOfSync(0);
		}
		catch(SyncException e)
		{
			System.out.println(e);
		}   
        // Exits with status 0 even if a step above failed.
        System.exit(0);
    }
}
