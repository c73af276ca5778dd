/*
 * Signals that a call needs a given version, and stores the major and minor numbers for the
 * message.
 */
package palm.conduit;

public class SyncVersionException extends SyncException {
    public static final int METHOD_NOT_SUPPORTED = SyncException.FIRST+4096;

    int major;
    int minor;

    SyncVersionException(String msg, int major, int minor) {
        super(msg);
        this.major = major;
        this.minor = minor;
    }

    public int getMajorVersion() {
        return major;
    }

    public int getMinorVersion() {
        return minor;
    }

    /**
     * Major 1, minor 2 and message "x" give "Version 1.2 required. x", without the detail prefix.
     */
    public String getMessage() {
        return "Version " + major + "." + minor+" required. " + superGetMessage();
    }
}
