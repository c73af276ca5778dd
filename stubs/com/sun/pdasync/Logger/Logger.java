/*
 * Stand-in for the sync library's Logger, which writes the user's sync log. Here the sync log is
 * the process's standard output.
 */
package com.sun.pdasync.Logger;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;

public class Logger {

    /**
     * Opened on the standard output's descriptor rather than taken from System.out, which a sync
     * may route into the log.
     */
    private static final PrintStream log = new PrintStream(new FileOutputStream(FileDescriptor.out), true);

    /** Writes one entry as one line of the sync log. */
    public static void doLogging(String entry, boolean flag) {
        log.println(entry);
    }
}
