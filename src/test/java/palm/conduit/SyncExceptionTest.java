/*
 * Checks that each sync exception's message is its code's text, then a colon, then the detail
 * given.
 */
package palm.conduit;

import static org.junit.Assert.assertEquals;
import org.junit.Test;

/**
 * The messages of SyncException and its subclasses.
 */
public class SyncExceptionTest {

  @Test
  public void messageStartsWithTheDetailOfItsCode() {
    assertEquals("File Not Found: deleteDB MailDB",
                 new SyncException("deleteDB MailDB", SyncException.FILE_NOT_FOUND).getMessage());
    assertEquals("Unknown: boom", new SyncException("boom", SyncException.UNKNOWN).getMessage());
    assertEquals("Unknown Request: x", new SyncException("x", SyncException.UNKNOWN_REQUEST).getMessage());
    // Codes without a text of their own, such as FIRST + 26 or FIRST - 1, and the constructor
    // without a code all fall back to Unknown.
    assertEquals("Unknown: x", new SyncException("x", SyncException.FIRST + 26).getMessage());
    assertEquals("Unknown: x", new SyncException("x", SyncException.FIRST - 1).getMessage());
    assertEquals("Unknown: x", new SyncException("x").getMessage());
  }

  @Test
  public void subclassesHaveTheirOwnMessages() {
    assertEquals("Too Many Files: open",
                 new FatalSyncException("open", FatalSyncException.TOO_MANY_FILES).getMessage());
    assertEquals("Unknown: open",
                 new FatalSyncException("open", FatalSyncException.FATAL | 1).getMessage());
    // The version exception joins its two numbers with a dot ahead of the detail.
    assertEquals("Version 1.2 required. readAppPreference",
                 new SyncVersionException("readAppPreference", 1, 2).getMessage());
  }
}
