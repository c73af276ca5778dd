package palm.conduit;

import com.sun.pdasync.SyncMgr.CRawRecordInfo;
import com.sun.pdasync.SyncMgr.CSyncFindDbByNameParams;
import com.sun.pdasync.SyncMgr.CUserIDInfo;
import com.sun.pdasync.SyncMgr.Handheld;
import com.sun.pdasync.SyncMgr.SyncDatabaseInfoType;
import com.sun.pdasync.Transport.CTransportPAD;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * The calls a conduit makes on the handheld during a sync. Each goes through the package's
 * mirror classes to the native sync manager, and a result code other than 0 is thrown as a
 * <code>SyncException</code> with that code.
 */
public class SyncManager {

  /**
   * The System.out and System.err that sunwSyncInit routed into the sync log, put back by
   * sunwSyncEndOfSync.
   */
  private static PrintStream savedOut;
  private static PrintStream savedErr;

  private static void check(int errorCode, String msg) throws SyncException {
    if (errorCode != 0) {
      throw new SyncException(msg, errorCode);
    }
  }

  /**
   * Starts a sync over a connected transport. Until sunwSyncEndOfSync, each line printed to
   * System.out or System.err becomes an entry of the sync log.
   */
  public static void sunwSyncInit(CTransportPAD transport) throws SyncException {
    check(Handheld.syncInit(transport), "sunwSyncInit");
    savedOut = System.out;
    savedErr = System.err;
    System.setOut(new PrintStream(new ConduitStream(false)));
    System.setErr(new PrintStream(new ConduitStream(true)));
  }

  public static void sunwSyncEndOfSync(int status) throws SyncException {
    if (savedOut != null) {
      System.out.flush();
      System.err.flush();
      System.setOut(savedOut);
      System.setErr(savedErr);
      savedOut = savedErr = null;
    }
    check(Handheld.syncEndOfSync(), "sunwSyncEndOfSync");
  }

  public static void createDB(int creator, int flags, int cardNo, String name, int type) throws SyncException {
    check(Handheld.createDB(creator, flags, cardNo, name, type), "createDB " + name);
  }

  /**
   * @return the handle that the other database calls take
   */
  public static int openDB(String name, int cardNo, int mode) throws SyncException {
    int[] handle = new int[1];
    check(Handheld.openDB(name, cardNo, mode, handle), "openDB " + name);
    return handle[0];
  }

  public static void closeDBEx(byte dbHandle, byte flags) throws SyncException {
    check(Handheld.closeDBEx(dbHandle, flags), "closeDBEx");
  }

  public static void deleteDB(String name, int cardNo) throws SyncException {
    check(Handheld.deleteDB(name, cardNo), "deleteDB " + name);
  }

  public static SyncDatabaseInfo findDbByName(byte optFlags, int cardNum, String name) throws SyncException {
    SyncFindDbByNameParams params = new SyncFindDbByNameParams();
    params.optFlags = optFlags;
    params.cardNum = cardNum;
    params.databaseName = name;
    CSyncFindDbByNameParams cparams = new CSyncFindDbByNameParams();
    params.copyToCSyncFindDbByNameParams(cparams);

    SyncDatabaseInfoType cdbInfo = new SyncDatabaseInfoType();
    check(Handheld.findDbByName(cparams, cdbInfo), "findDbByName " + name);
    SyncDatabaseInfo dbInfo = new SyncDatabaseInfo();
    dbInfo.copyFromSyncDatabaseInfoType(cdbInfo);
    return dbInfo;
  }

  public static void writeUserID(UserInfo userInfo) throws SyncException {
    CUserIDInfo cuInfo = new CUserIDInfo();
    userInfo.copyToCUserIDInfo(cuInfo);
    check(Handheld.writeUserID(cuInfo), "writeUserID");
  }

  /**
   * Counts every record of the database, those marked deleted too.
   */
  public static int getDBRecordCount(int db) throws SyncException {
    int[] count = new int[1];
    check(Handheld.getDBRecordCount((byte)db, count), "getDBRecordCount");
    return count[0];
  }

  public static void readRecordByIndex(int db, Record rec) throws SyncException, IOException {
    CRawRecordInfo recInfo = toCRawRecordInfo(db, rec, new byte[0]);
    check(Handheld.readRecordByIndex(recInfo), "readRecordByIndex " + rec.getIndex());
    fromCRawRecordInfo(recInfo, rec);
  }

  public static void readRecordById(int db, Record rec) throws SyncException, IOException {
    CRawRecordInfo recInfo = toCRawRecordInfo(db, rec, new byte[0]);
    check(Handheld.readRecordById(recInfo), "readRecordById " + rec.getId());
    fromCRawRecordInfo(recInfo, rec);
  }

  /**
   * Reads the next record with the dirty bit that this open of the database has not given yet.
   * Throws a SyncException when there is none left.
   */
  public static void readNextModifiedRec(int db, Record rec) throws SyncException, IOException {
    CRawRecordInfo recInfo = toCRawRecordInfo(db, rec, new byte[0]);
    check(Handheld.readNextModifiedRec(recInfo), "readNextModifiedRec");
    fromCRawRecordInfo(recInfo, rec);
  }

  /**
   * Writes the record. One with id 0, or with an id that the database lacks, is added, and its
   * new id is set on the record.
   */
  public static void writeRec(int db, Record rec) throws SyncException, IOException {
    CRawRecordInfo recInfo = toCRawRecordInfo(db, rec, AbstractRecord._getBytes(rec));
    check(Handheld.writeRec(recInfo), "writeRec");
    rec.setId((int)recInfo.m_RecId);
  }

  /**
   * Removes the record with the record's id from the handheld at once.
   */
  public static void deleteRecord(int db, Record rec) throws SyncException {
    check(Handheld.deleteRecord(toCRawRecordInfo(db, rec, new byte[0])), "deleteRecord");
  }

  /**
   * Drops the records marked deleted or archived.
   */
  public static void purgeDeletedRecs(int db) throws SyncException {
    check(Handheld.purgeDeletedRecs((byte)db), "purgeDeletedRecs");
  }

  /**
   * Clears the dirty bit of every record.
   */
  public static void resetSyncFlags(int db) throws SyncException {
    check(Handheld.resetSyncFlags((byte)db), "resetSyncFlags");
  }

  public static void purgeAllRecs(int db) throws SyncException {
    check(Handheld.purgeAllRecs((byte)db), "purgeAllRecs");
  }

  /**
   * The native record info for a record: its id, index, category, data, and its four flags as the
   * attribute bits.
   */
  private static CRawRecordInfo toCRawRecordInfo(int db, Record rec, byte[] bytes) {
    RawRecordInfo recInfo = new RawRecordInfo(db, rec.getId(), rec.getIndex(),
                                              (short)rec.getCategoryIndex(), bytes);
    recInfo.attribs = (byte)((rec.isDeleted() ? Record.DELETE : 0)
                             | (rec.isModified() ? Record.DIRTY : 0)
                             | (rec.isPrivate() ? Record.PRIVATE : 0)
                             | (rec.isArchived() ? Record.ARCHIVE : 0));
    CRawRecordInfo crecInfo = new CRawRecordInfo();
    recInfo.copyToCRawRecordInfo(crecInfo);
    return crecInfo;
  }

  /**
   * Fills in a record from the native record info that a read returned: its id, index, category
   * and flags, then its data through readData.
   */
  private static void fromCRawRecordInfo(CRawRecordInfo crecInfo, Record rec) throws IOException {
    RawRecordInfo recInfo = new RawRecordInfo(crecInfo.m_FileHandle_u, 0, 0, new byte[crecInfo.m_pBytes_u.length]);
    recInfo.copyFromCRawRecordInfo(crecInfo);
    rec.setId(recInfo.recId);
    rec.setIndex(recInfo.recIndex);
    rec.setCategoryIndex(recInfo.catId);
    rec.setIsDeleted((recInfo.attribs & Record.DELETE) != 0);
    rec.setIsModified((recInfo.attribs & Record.DIRTY) != 0);
    rec.setIsPrivate((recInfo.attribs & Record.PRIVATE) != 0);
    rec.setIsArchived((recInfo.attribs & Record.ARCHIVE) != 0);
    rec.readData(new DataInputStream(new ByteArrayInputStream(recInfo.getBytes())));
  }
}
