/*
 * Stand-in for the native sync library together with the handheld behind it. It holds the
 * handheld's databases and its user, answers the calls of palm.conduit.SyncManager with the sync
 * library's result codes (0 when done), and keeps its state in a file from one sync to the next:
 * the file that the system property handheld.file names, handheld.ser in the working folder by
 * default. The state is read when a sync starts and written when it ends.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.Transport.CTransportPAD;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Vector;

public class Handheld implements Serializable {

    /** Result codes, as offsets from the first sync error code. */
    static final int FIRST = 0x4000;
    static final int NOT_FOUND = FIRST + 3;
    static final int FILE_NOT_OPEN = FIRST + 4;
    static final int COMM_NOT_INIT = FIRST + 10;
    static final int FILE_ALREADY_EXIST = FIRST + 11;

    /** Record attribute bits. */
    static final int DELETE = 0x80;
    static final int DIRTY = 0x40;
    static final int ARCHIVE = 0x08;

    /** closeDBEx flag: set the database's backup date. */
    static final int UPDATE_BACKUP_DATE = 0x80;

    /** The handheld of the sync under way, null outside a sync. */
    private static Handheld current;

    private Vector databases = new Vector();
    public String userName = "";
    public String password = "";
    public int userId;
    public int viewerId;
    public int lastSyncPC;
    public long lastSyncDate;

    /** The last handle given out in this sync. */
    private transient int lastHandle;

    static class Database implements Serializable {
        String name;
        int card, type, creator, flags, version, modNumber, nextId;
        long createDate, modDate, backupDate;
        Vector records = new Vector();
        /** 0 while closed. */
        transient int handle;
        /** Ids that readNextModifiedRec gave out since the database was opened. */
        transient Vector handedOut;

        int indexOf(long id) {
            for (int i = 0; i < records.size(); i++) {
                if (((Rec) records.elementAt(i)).id == id) {
                    return i;
                }
            }
            return -1;
        }

        void changed() {
            modNumber++;
            modDate = System.currentTimeMillis();
        }
    }

    static class Rec implements Serializable {
        int id;
        byte attribs;
        short category;
        byte[] data;
    }

    private static File stateFile() {
        return new File(System.getProperty("handheld.file", "handheld.ser"));
    }

    /** Starts a sync over a connected transport and loads the handheld's state. */
    public static int syncInit(CTransportPAD transport) {
        if (transport == null || !transport.isConnected()) {
            return COMM_NOT_INIT;
        }
        File file = stateFile();
        if (!file.exists()) {
            current = new Handheld();
            return 0;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            current = (Handheld) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("cannot read the handheld's state from " + file, e);
        }
        return 0;
    }

    /** Saves the handheld's state and ends the sync; every open database is closed. */
    public static int syncEndOfSync() {
        if (current == null) {
            return COMM_NOT_INIT;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(stateFile()))) {
            out.writeObject(current);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        current = null;
        return 0;
    }

    private static Database find(String name, int cardNo) {
        for (int i = 0; i < current.databases.size(); i++) {
            Database db = (Database) current.databases.elementAt(i);
            if (db.name.equals(name) && db.card == cardNo) {
                return db;
            }
        }
        return null;
    }

    /** The open database with that handle, or null. */
    private static Database opened(byte handle) {
        for (int i = 0; current != null && i < current.databases.size(); i++) {
            Database db = (Database) current.databases.elementAt(i);
            if (db.handle != 0 && db.handle == (handle & 0xFF)) {
                return db;
            }
        }
        return null;
    }

    /** Why opened gave null. */
    private static int notOpen() {
        return current == null ? COMM_NOT_INIT : FILE_NOT_OPEN;
    }

    public static int createDB(int creator, int flags, int cardNo, String name, int type) {
        if (current == null) {
            return COMM_NOT_INIT;
        }
        if (find(name, cardNo) != null) {
            return FILE_ALREADY_EXIST;
        }
        Database db = new Database();
        db.name = name;
        db.card = cardNo;
        db.type = type;
        db.creator = creator;
        db.flags = flags;
        db.createDate = db.modDate = System.currentTimeMillis();
        current.databases.addElement(db);
        return 0;
    }

    /** Opens a database for reading and writing, whatever the mode, and gives its handle. */
    public static int openDB(String name, int cardNo, int mode, int[] handle) {
        if (current == null) {
            return COMM_NOT_INIT;
        }
        Database db = find(name, cardNo);
        if (db == null) {
            return NOT_FOUND;
        }
        if (db.handle == 0) {
            db.handle = ++current.lastHandle;
        }
        db.handedOut = new Vector();
        handle[0] = db.handle;
        return 0;
    }

    public static int closeDBEx(byte handle, byte flags) {
        Database db = opened(handle);
        if (db == null) {
            return notOpen();
        }
        if ((flags & UPDATE_BACKUP_DATE) != 0) {
            db.backupDate = System.currentTimeMillis();
        }
        db.handle = 0;
        return 0;
    }

    public static int deleteDB(String name, int cardNo) {
        if (current == null) {
            return COMM_NOT_INIT;
        }
        Database db = find(name, cardNo);
        if (db == null) {
            return NOT_FOUND;
        }
        current.databases.removeElement(db);
        return 0;
    }

    public static int findDbByName(CSyncFindDbByNameParams params, SyncDatabaseInfoType info) {
        if (current == null) {
            return COMM_NOT_INIT;
        }
        Database db = find(new String(params.pcDatabaseName, StandardCharsets.ISO_8859_1), params.dwCardNum_u);
        if (db == null) {
            return NOT_FOUND;
        }
        CDbList base = info.baseInfo;
        base.m_CardNum = db.card;
        base.m_DbFlags_u = (short) db.flags;
        base.m_DbType_u = db.type;
        base.m_Name = db.name.getBytes(StandardCharsets.ISO_8859_1);
        base.m_Creator_u = db.creator;
        base.m_Version_u = (short) db.version;
        base.m_ModNumber_u = db.modNumber;
        base.m_Index_u = (short) current.databases.indexOf(db);
        base.m_CreateDate = db.createDate;
        base.m_ModDate = db.modDate;
        base.m_BackupDate = db.backupDate;
        base.m_RecCount = db.records.size();
        info.dwNumRecords_u = db.records.size();
        for (int i = 0; i < db.records.size(); i++) {
            int size = ((Rec) db.records.elementAt(i)).data.length;
            info.dwDataBytes_u += size;
            info.dwMaxRecSize_u = Math.max(info.dwMaxRecSize_u, size);
        }
        info.dwTotalBytes_u = info.dwDataBytes_u;
        info.dwOpenRef_u = db.handle;
        return 0;
    }

    public static int writeUserID(CUserIDInfo user) {
        if (current == null) {
            return COMM_NOT_INIT;
        }
        current.userName = new String(user.m_pName, 0, user.m_NameLength, StandardCharsets.ISO_8859_1);
        current.password = new String(user.m_Password, 0, user.m_PasswdLength, StandardCharsets.ISO_8859_1);
        current.userId = user.m_Id_u;
        current.viewerId = user.m_ViewerId_u;
        current.lastSyncPC = user.m_LastSyncPC_u;
        current.lastSyncDate = user.m_LastSyncDate;
        return 0;
    }

    /** Counts every record of the database, those marked deleted too. */
    public static int getDBRecordCount(byte handle, int[] count) {
        Database db = opened(handle);
        if (db == null) {
            return notOpen();
        }
        count[0] = db.records.size();
        return 0;
    }

    /** Fills the record info with the record at that index. */
    private static int read(Database db, int index, CRawRecordInfo info) {
        if (index < 0 || index >= db.records.size()) {
            return NOT_FOUND;
        }
        Rec rec = (Rec) db.records.elementAt(index);
        info.m_RecId = rec.id;
        info.m_RecIndex_u = (short) index;
        info.m_Attribs_u = rec.attribs;
        info.m_CatId = rec.category;
        info.m_pBytes_u = rec.data.clone();
        info.m_RecSize_u = info.m_TotalBytes = rec.data.length;
        return 0;
    }

    public static int readRecordByIndex(CRawRecordInfo info) {
        Database db = opened(info.m_FileHandle_u);
        if (db == null) {
            return notOpen();
        }
        return read(db, info.m_RecIndex_u & 0xFFFF, info);
    }

    public static int readRecordById(CRawRecordInfo info) {
        Database db = opened(info.m_FileHandle_u);
        if (db == null) {
            return notOpen();
        }
        return read(db, db.indexOf(info.m_RecId), info);
    }

    /** Gives each record with the dirty bit once after the database was opened. */
    public static int readNextModifiedRec(CRawRecordInfo info) {
        Database db = opened(info.m_FileHandle_u);
        if (db == null) {
            return notOpen();
        }
        for (int i = 0; i < db.records.size(); i++) {
            Rec rec = (Rec) db.records.elementAt(i);
            Integer id = Integer.valueOf(rec.id);
            if ((rec.attribs & DIRTY) != 0 && !db.handedOut.contains(id)) {
                db.handedOut.addElement(id);
                return read(db, i, info);
            }
        }
        return NOT_FOUND;
    }

    /**
     * Replaces the record with the info's id. A record with id 0 is added under a new id, and one
     * whose id the database lacks under that id; the id and index are set back on the info.
     */
    public static int writeRec(CRawRecordInfo info) {
        Database db = opened(info.m_FileHandle_u);
        if (db == null) {
            return notOpen();
        }
        int index = info.m_RecId == 0 ? -1 : db.indexOf(info.m_RecId);
        Rec rec;
        if (index < 0) {
            rec = new Rec();
            rec.id = info.m_RecId == 0 ? db.nextId + 1 : (int) info.m_RecId;
            db.nextId = Math.max(db.nextId, rec.id);
            index = db.records.size();
            db.records.addElement(rec);
        } else {
            rec = (Rec) db.records.elementAt(index);
        }
        rec.attribs = info.m_Attribs_u;
        rec.category = info.m_CatId;
        rec.data = Arrays.copyOf(info.m_pBytes_u, info.m_RecSize_u);
        info.m_RecId = rec.id;
        info.m_RecIndex_u = (short) index;
        db.changed();
        return 0;
    }

    /** Removes the record with the info's id at once. */
    public static int deleteRecord(CRawRecordInfo info) {
        Database db = opened(info.m_FileHandle_u);
        if (db == null) {
            return notOpen();
        }
        int index = db.indexOf(info.m_RecId);
        if (index < 0) {
            return NOT_FOUND;
        }
        db.records.removeElementAt(index);
        db.changed();
        return 0;
    }

    /** Drops the records marked deleted or archived. */
    public static int purgeDeletedRecs(byte handle) {
        Database db = opened(handle);
        if (db == null) {
            return notOpen();
        }
        for (int i = db.records.size(); i-- > 0;) {
            if ((((Rec) db.records.elementAt(i)).attribs & (DELETE | ARCHIVE)) != 0) {
                db.records.removeElementAt(i);
            }
        }
        db.changed();
        return 0;
    }

    /** Clears the dirty bit of every record. */
    public static int resetSyncFlags(byte handle) {
        Database db = opened(handle);
        if (db == null) {
            return notOpen();
        }
        for (int i = 0; i < db.records.size(); i++) {
            ((Rec) db.records.elementAt(i)).attribs &= ~DIRTY;
        }
        return 0;
    }

    public static int purgeAllRecs(byte handle) {
        Database db = opened(handle);
        if (db == null) {
            return notOpen();
        }
        db.records.removeAllElements();
        db.changed();
        return 0;
    }
}
