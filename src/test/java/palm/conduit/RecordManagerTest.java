/*
 * Checks RecordManager's four ways of moving memo records between a desktop Vector and an open
 * handheld database: handheld to desktop, desktop to handheld, slow sync and fast sync. Each test
 * sets flags on both sides, makes one RecordManager call, then compares memo texts, in record
 * order, on the result, on the handheld and in the archive Vector. The helpers share the database
 * handle opened before each test.
 */
package palm.conduit;

import java.util.Vector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;
import org.junit.Before;
import org.junit.Test;

/**
 * RecordManager syncing memos through SyncManager with the stand-in handheld.
 */
public class RecordManagerTest extends HandheldTestCase {

  int db;
  SyncProperties props = new SyncProperties();
  /**
   * Collects the records a sync sends to the archive; only the slow and fast sync tests look at
   * it.
   */
  Vector archived = new Vector();

  @Before
  public void openMemoDB() throws Exception {
    startSync();
    SyncManager.createDB(0x6d656d6f, 0, 0, "MemoDB", CDbCreateDBTester.DATA_IDENTIFIER);
    db = SyncManager.openDB("MemoDB", 0, 192);
  }

  static MemoRecord memo(String text, int id) {
    MemoRecord memo = new MemoRecord();
    memo.setMemo(text);
    memo.setId(id);
    return memo;
  }

  /** Writes a memo to the handheld with the flags given and returns its id. */
  int onHandheld(String text, boolean modified, boolean deleted, boolean archived) throws Exception {
    // Id 0 lets the handheld choose a fresh id; writeRec sets the chosen id back on the memo,
    // which is what this method returns.
    MemoRecord memo = memo(text, 0);
    memo.setIsModified(modified);
    memo.setIsDeleted(deleted);
    memo.setIsArchived(archived);
    SyncManager.writeRec(db, memo);
    return memo.getId();
  }

  /** The memos on the handheld, in order. */
  String handheld() throws Exception {
    String memos = "";
    // Reads every index from 0 up to the record count, so the text lists each record still stored,
    // in storage order, whatever its flags.
    for (int i = 0; i < SyncManager.getDBRecordCount(db); i++) {
      MemoRecord memo = new MemoRecord();
      memo.setIndex(i);
      SyncManager.readRecordByIndex(db, memo);
      memos += memo.getMemo() + " ";
    }
    return memos.trim();
  }

  static String memos(Vector records) {
    String memos = "";
    for (int i = 0; i < records.size(); i++) {
      memos += ((MemoRecord)records.elementAt(i)).getMemo() + " ";
    }
    return memos.trim();
  }

  static void assertNoFlags(Vector records) {
    for (int i = 0; i < records.size(); i++) {
      Record rec = (Record)records.elementAt(i);
      assertFalse(rec.isModified() || rec.isDeleted() || rec.isArchived() || rec.isNew());
    }
  }

  void assertNothingModifiedOnHandheld() throws Exception {
    // Passes only when readNextModifiedRec finds no further dirty record and throws
    // FILE_NOT_FOUND; a returned record means the sync left one dirty.
    try {
      SyncManager.readNextModifiedRec(db, new MemoRecord());
      fail("a record is still dirty");
    } catch (SyncException e) {
      assertEquals(SyncException.FILE_NOT_FOUND, e.errorCode);
    }
  }

  @Test
  public void copyHHRecordsBringsBackTheRecordsNotDeletedAndCleansTheHandheld() throws Exception {
    // The deleted record is dropped everywhere; the archived one reaches the desktop but leaves
    // the handheld.
    onHandheld("kept", false, false, false);
    onHandheld("gone", true, true, false);
    onHandheld("edited", true, false, false);
    onHandheld("archived", false, false, true);

    Vector pc = new RecordManager(props, db, MemoRecord.class).copyHHRecords();

    assertEquals("kept edited archived", memos(pc));
    assertNoFlags(pc);
    assertEquals("kept edited", handheld());
    assertNothingModifiedOnHandheld();
  }

  @Test
  public void copyPCRecordsMakesTheHandheldHoldExactlyTheDesktopRecords() throws Exception {
    // The handheld's own record must vanish, and the desktop id 77, unknown to the handheld, must
    // not survive the copy.
    onHandheld("old", false, false, false);
    MemoRecord stale = memo("first", 77);
    MemoRecord fresh = memo("second", 0);
    fresh.setIsNew(true);
    Vector pc = new Vector();
    pc.addElement(stale);
    pc.addElement(fresh);

    Vector result = new RecordManager(props, db, MemoRecord.class).copyPCRecords(pc);

    assertEquals("first second", memos(result));
    assertEquals("first second", handheld());
    assertNoFlags(result);
    // Both written records get ids from the handheld, set back on the desktop objects; reading by
    // the new id proves it points at the right record.
    assertNotEquals(77, stale.getId());
    assertNotEquals(0, fresh.getId());
    assertNotEquals(stale.getId(), fresh.getId());
    MemoRecord read = memo(null, fresh.getId());
    SyncManager.readRecordById(db, read);
    assertEquals("second", read.getMemo());
  }

  @Test
  public void slowSyncSendsEachRecordWhereItsStateOnBothSidesSays() throws Exception {
    Vector pc = new Vector();
    Vector backup = new Vector();
    String[] both = {"same", "pcEdit", "hhEdit", "pcDelete", "hhDelete", "hhArchive"};
    int[] ids = new int[both.length];
    for (int i = 0; i < both.length; i++) {
      ids[i] = onHandheld(both[i], both[i].equals("hhEdit"), both[i].equals("hhDelete"),
                          both[i].equals("hhArchive"));
      // The backup copies hold every shared record as it was before either side's edits, under the
      // handheld's ids.
      backup.addElement(memo(both[i], ids[i]));
      pc.addElement(memo(both[i], ids[i]));
    }
    onHandheld("hhNew", true, false, false);
    // the edits: on the handheld, then on the desktop
    MemoRecord hhEdit = memo("hhEdit2", ids[2]);
    hhEdit.setIsModified(true);
    // The id is one already stored, so this replaces hhEdit rather than adding a record; the
    // expected order below keeps hhEdit2 third.
    SyncManager.writeRec(db, hhEdit);
    ((MemoRecord)pc.elementAt(1)).setMemo("pcEdit2");
    ((Record)pc.elementAt(1)).setIsModified(true);
    ((Record)pc.elementAt(3)).setIsDeleted(true);
    MemoRecord pcNew = memo("pcNew", 0);
    pcNew.setIsNew(true);
    pc.addElement(pcNew);

    Vector result = new RecordManager(props, db, MemoRecord.class).slowSyncData(pc, archived, backup);

    // pcDelete and hhDelete vanish from both sides, hhArchive leaves both for the archive, and the
    // two new records come last, the handheld's before the desktop's.
    assertEquals("same pcEdit2 hhEdit2 hhNew pcNew", memos(result));
    assertEquals("same pcEdit2 hhEdit2 hhNew pcNew", handheld());
    assertEquals("hhArchive", memos(archived));
    assertNotEquals(0, pcNew.getId());
    assertNothingModifiedOnHandheld();
  }

  @Test
  public void fastSyncReadsOnlyModifiedRecordsAndSendsEachWhereItBelongs() throws Exception {
    Vector pc = new Vector();
    String[] both = {"hhEdit", "pcEdit", "pcDelete", "hhDelete", "pcArchive"};
    for (int i = 0; i < both.length; i++) {
      // Only the two hh records are dirty on the handheld; every other change is made on the
      // desktop.
      int id = onHandheld(both[i], both[i].startsWith("hh"), both[i].equals("hhDelete"), false);
      pc.addElement(memo(both[i], id));
    }
    MemoRecord hhEdit = memo("hhEdit2", ((Record)pc.elementAt(0)).getId());
    hhEdit.setIsModified(true);
    SyncManager.writeRec(db, hhEdit);
    ((MemoRecord)pc.elementAt(1)).setMemo("pcEdit2");
    ((Record)pc.elementAt(1)).setIsModified(true);
    ((Record)pc.elementAt(2)).setIsDeleted(true);
    ((Record)pc.elementAt(4)).setIsArchived(true);
    MemoRecord pcNewArchive = memo("pcNewArchive", 0);
    pcNewArchive.setIsNew(true);
    // A record both new and archived ends up in the archive and never appears on the handheld.
    pcNewArchive.setIsArchived(true);
    pc.addElement(pcNewArchive);
    MemoRecord pcNew = memo("pcNew", 0);
    pcNew.setIsNew(true);
    pc.addElement(pcNew);

    new RecordManager(props, db, MemoRecord.class).fastSyncData(pc, archived);

    // The desktop Vector is changed in place: deleted and archived records leave it, and the
    // handheld's hhEdit2 is appended at the end instead of taking hhEdit's old slot.
    assertEquals("pcEdit2 pcNew hhEdit2", memos(pc));
    assertNoFlags(pc);
    assertEquals("hhEdit2 pcEdit2 pcNew", handheld());
    assertEquals("pcArchive pcNewArchive", memos(archived));
    assertNothingModifiedOnHandheld();
  }
}
