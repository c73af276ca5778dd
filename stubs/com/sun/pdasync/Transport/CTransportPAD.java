/*
 * Stand-in for the serial transport of the sync library. There is no serial line here: any port
 * name is taken and the stand-in handheld (SyncMgr.Handheld) is always there. 0 means success.
 */
package com.sun.pdasync.Transport;

public class CTransportPAD {

    public int m_padState;

    private boolean connected;

    public CTransportPAD(boolean debug) {
    }

    public long MakePlatformSerialPort(String port) {
        return 0;
    }

    /** The handheld answers at once. */
    public long PollConnection() {
        return 0;
    }

    public long EstablishConnection() {
        connected = true;
        return 0;
    }

    /** Whether EstablishConnection has connected this transport to the handheld. */
    public boolean isConnected() {
        return connected;
    }
}
