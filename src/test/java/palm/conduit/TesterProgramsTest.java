/*
 * Runs each tester program and checks its exit code, its printed output and what it leaves on the
 * handheld. The handheld's state is saved to a file when a sync ends and loaded when the next one
 * starts, so databases made by createDB here are seen by the program run afterwards, and a second
 * run of a program sees what the first left.
 */
package palm.conduit;

import com.sun.pdasync.SyncMgr.Handheld;

import java.io.FileInputStream;
import java.io.ObjectInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import org.junit.Test;

/**
 * The four tester programs, each run as a user runs it, on a stand-in handheld of its own.
 */
public class TesterProgramsTest extends HandheldTestCase {

  static final byte ALL_INFO = (byte)0xe0;

  /** Creates a database on card 0 in a sync of its own. */
  static void createDB(String name) throws SyncException {
    // Ending the sync is what saves the new database; without it the program run next would not
    // find it.
    startSync();
    SyncManager.createDB(0x65787075, 0, 0, name, CDbCreateDBTester.DATA_IDENTIFIER);
    SyncManager.sunwSyncEndOfSync(0);
  }

  @Test
  public void createDBTesterCreatesNewDBOnceThenReportsItExists() throws Exception {
    run(CDbCreateDBTester.class);
    assertEquals(0, exitCode);
    assertFalse(output, output.contains("SyncException"));

    startSync();
    assertEquals("NewDB flag: 0x0 type: 0x44415441 creator: 0x65787075",
                 SyncManager.findDbByName(ALL_INFO, 0, "NewDB").baseInfo.dump());
    SyncManager.sunwSyncEndOfSync(0);

    // The second run meets the database the first one made, so creation fails and the program
    // prints the exception yet still exits with 0.
    run(CDbCreateDBTester.class);
    assertEquals(0, exitCode);
    assertTrue(output, output.contains("SyncException: File Already Exist"));
  }

  @Test
  public void closeDBTesterShowsTheBackupDateSetByCloseDBEx() throws Exception {
    createDB("NewDB");
    run(CloseDBTester.class, "NewDB", "-port", "/dev/ttyS1");
    assertEquals(output, 0, exitCode);
    int before = output.indexOf("Before openDB");
    int after = output.indexOf("After closeDBEx");
    assertTrue(output, before >= 0 && after > before);
    assertTrue(output.substring(before, after).contains("name:     NewDB"));
    // Before opening, the new database has never been backed up; closeDBEx sets the backup date,
    // so the value printed after it is no longer 0.
    assertTrue(output.substring(before, after).contains("backupDate:  0\n"));
    assertFalse(output.substring(after).contains("backupDate:  0\n"));
    assertTrue(output.trim().endsWith("HotSync Complete"));
  }

  @Test
  public void closeDBTesterFailsWithoutADatabaseName() throws Exception {
    run(CloseDBTester.class);
    assertEquals(1, exitCode);
    assertTrue(output, output.startsWith("Usage: CloseDBTester dbname"));
  }

  @Test
  public void closeDBTesterFailsOnADatabaseTheHandheldLacks() throws Exception {
    createDB("NewDB");
    run(CloseDBTester.class, "OtherDB");
    assertEquals(1, exitCode);
    assertTrue(output, output.contains("****** Fatal Error:  cannot find database OtherDB ******"));
    assertFalse(output.contains("HotSync Complete"));
  }

  @Test
  public void deleteDBTesterDeletesMailDBThenReportsItMissing() throws Exception {
    createDB("MailDB");
    createDB("NewDB");
    run(DeleteDBTester.class);
    assertEquals(0, exitCode);
    assertFalse(output, output.contains("SyncException"));

    // CloseDBTester serves as a probe here: MailDB must be gone while NewDB is still found.
    run(CloseDBTester.class, "MailDB");
    assertTrue(output, output.contains("cannot find database MailDB"));
    run(CloseDBTester.class, "NewDB");
    assertTrue(output, output.contains("HotSync Complete"));

    run(DeleteDBTester.class);
    assertEquals(0, exitCode);
    assertTrue(output, output.contains("SyncException: File Not Found"));
  }

  @Test
  public void writeUserIdTesterMakesTestuserTheHandheldsUser() throws Exception {
    run(WriteUserIdTester.class);
    assertEquals(0, exitCode);
    // The state file holds the serialized Handheld, so the user fields the program wrote can be
    // read straight back.
    try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(state))) {
      Handheld handheld = (Handheld)in.readObject();
      assertEquals("testuser", handheld.userName);
      assertEquals("secret", handheld.password);
      assertEquals(9, handheld.userId);
    }
  }
}
