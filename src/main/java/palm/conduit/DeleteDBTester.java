/*
 * A standalone program that opens a serial transport, waits for a device to connect and starts a
 * sync session. It then deletes the MailDB database on card 0 and ends the session. Each step
 * prints any error, and the program carries on to the next step rather than stopping.
 */
package palm.conduit;

import com.sun.pdasync.Transport.CTransportPAD;

public final class DeleteDBTester {
    public static CTransportPAD transport;
    public static final int DATA_IDENTIFIER = 0x44415441;

    public static void main(String[] args) {
        transport = new CTransportPAD(false);
        long err = transport.MakePlatformSerialPort("/dev/term/a");
        if (err != 0) {
            System.out.println("Error Making Platform Serial Port: " + err);
        }
        transport.m_padState = 16384;
        err = 99;
        System.out.println("Establishing Connection ...");
        // Polls every 100 ms until PollConnection returns 0. There is no timeout, so with no
        // device the program waits indefinitely.
        while ((err = transport.PollConnection()) != 0) {
            try {
                Thread.sleep(100); // 100 milliseconds
            }
            catch (InterruptedException e) {
                System.out.println(e);
            }
        }

        err = transport.EstablishConnection();
        if (err == 0) {
            System.out.println("Connection Established");
        }
        else {
            System.out.println("Connection NOT! Established");
        }

        try {
            SyncManager.sunwSyncInit(transport);
        } catch (SyncException e) {
            System.out.println(e);
        }

        try {
            int cardNo = 0;
            SyncManager.deleteDB("MailDB", cardNo);
        } catch (SyncException e) {
            System.out.println(e);
        }

        try {
            Thread.sleep(100);
        }
        catch (InterruptedException e) {
            System.out.println(e);
        }

        try {
            SyncManager.sunwSyncEndOfSync(0);
        } catch (SyncException e) {
            System.out.println(e);
        }

        System.exit(0);
   }
}
