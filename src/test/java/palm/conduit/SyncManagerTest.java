/*
 * Checks two behaviours of SyncManager: output printed while a sync runs comes out as whole lines,
 * and a record written to a database reads back with its attributes, category and id.
 */
package palm.conduit;

import java.io.PrintStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import org.junit.Test;

/**
 * The rules of SyncManager's calls on the handheld.
 */
public class SyncManagerTest extends HandheldTestCase {

  /** Prints to System.out and System.err during a sync and after it, for the test below. */
  public static void main(String[] args) throws Exception {
    PrintStream before = System.out;
    startSync();
    System.out.println("out routed: " + (System.out != before));
    System.err.println("err line");
    System.out.print("unfinished");
    SyncManager.sunwSyncEndOfSync(0);
    System.out.println("restored: " + (System.out == before));
  }

  @Test
  public void linesPrintedDuringASyncBecomeSyncLogEntries() throws Exception {
    run(SyncManagerTest.class);
    // The unfinished print still comes out as a line of its own, and the err line appears in the
    // same output as the out lines.
    assertEquals("out routed: true\nerr line\nunfinished\nrestored: true\n", output);
  }

  @Test
  public void aRecordKeepsItsFlagsCategoryAndIdThroughTheHandheld() throws Exception {
    startSync();
    SyncManager.createDB(1, 0, 0, "MemoDB", 2);
    int db = SyncManager.openDB("MemoDB", 0, 192);
    MemoRecord written = RecordManagerTest.memo("private one", 4711);
    written.setIsPrivate(true);
    written.setIsArchived(true);
    written.setCategoryIndex(3);
    SyncManager.writeRec(db, written);
    MemoRecord deleted = RecordManagerTest.memo("deleted one", 0);
    deleted.setIsDeleted(true);
    deleted.setIsModified(true);
    SyncManager.writeRec(db, deleted);

    // Id 4711, absent from the database, is kept as given; the next record written with id 0 gets
    // one more than the highest id so far, 4712.
    MemoRecord read = RecordManagerTest.memo(null, 4711);
    SyncManager.readRecordById(db, read);
    assertEquals("private one", read.getMemo());
    assertEquals(0, read.getIndex());
    assertEquals(3, read.getCategoryIndex());
    assertTrue(read.isPrivate() && read.isArchived());
    assertFalse(read.isDeleted() || read.isModified());

    read = new MemoRecord();
    read.setIndex(1);
    SyncManager.readRecordByIndex(db, read);
    assertEquals("deleted one", read.getMemo());
    assertEquals(4712, read.getId());
    assertTrue(read.isDeleted() && read.isModified());
    assertFalse(read.isPrivate() || read.isArchived());
    // The count includes the record marked deleted.
    assertEquals(2, SyncManager.getDBRecordCount(db));
  }
}
