/*
 * Runs a sync session by hand that writes a fixed user record to a device on a serial port. The
 * steps run in a fixed order: open the port, poll until the device answers, establish the
 * connection, init SyncManager, write the user ID, then end the sync. Errors are printed and the
 * run goes on.
 */
package palm.conduit;

import com.sun.pdasync.Transport.CTransportPAD;

public final class WriteUserIdTester {

	public static CTransportPAD transport;

	public static void main(String[] args) {
		transport = new CTransportPAD(false);
		long err = transport.MakePlatformSerialPort("/dev/term/a");
		if (err != 0) {
			System.out.println("Error Making Platform Serial Port: " + err);
		}

		transport.m_padState = 16384;
		err = 99;

		System.out.println("Establishing Connection ...");
		// Loops until PollConnection returns 0, checking every 100 ms with no timeout.
		while ((err = transport.PollConnection()) != 0) {
			try {
				Thread.sleep(100);
			}
			catch (InterruptedException e) {
				System.out.println(e);
			}
		}

		//Establish Connection
		err = transport.EstablishConnection();
		if (err == 0)
			System.out.println("Connection Established");
		else
			System.out.println("Connection NOT! Established");

		//sunwSyncInit
		try {
			SyncManager.sunwSyncInit(transport);
		}
		catch (SyncException e) {
			System.out.println(e);
		}

		//info in the write userID
		
		UserInfo userInfo = new UserInfo("testuser","secret", 9);
		try {
			SyncManager.writeUserID(userInfo);
		}
		catch (SyncException e) {
			System.out.println(e);
		}

		try {
			Thread.sleep(100);
		}
		catch (InterruptedException e) {
			System.out.println(e);
		}

		// Do sunwSyncEndOfSync
		try {
			SyncManager.sunwSyncEndOfSync(0);
		}
		catch (SyncException e) {
			System.out.println(e);
		}

		// The process exits with status 0 even if an earlier step printed an error.
		System.exit(0);
	} // end main
}
