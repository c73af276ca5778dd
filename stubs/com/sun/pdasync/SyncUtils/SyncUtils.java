/*
 * Stand-in for the sync library's SyncUtils helpers: indentation and time unit conversions.
 */
package com.sun.pdasync.SyncUtils;

public class SyncUtils {

    /** A string of n tabs; none when n is 0 or less. */
    public static String makeTabsString(int n) {
        StringBuffer tabs = new StringBuffer();
        for (int i = 0; i < n; i++) {
            tabs.append('\t');
        }
        return tabs.toString();
    }

    public static long secondToMillisec(int seconds) {
        return seconds * 1000L;
    }

    public static int millisecToSecond(long millis) {
        return (int) (millis / 1000);
    }
}
