/*
 * Stand-in for the sync library's ObjDump interface: an object that can describe itself.
 */
package com.sun.pdasync.SyncUtils;

public interface ObjDump {
    /** A one-line description. */
    String dump();

    /** A description with one field a line. */
    String dumpFormatted();

    /** The same, each line indented by numTabs tabs. */
    String dumpFormatted(int numTabs);
}
