/*
 * Mirrors one database entry of the sync manager's CDbList structure: card number, flags, type,
 * name, creator, version, counters and three dates. copyToCDbList and copyFromCDbList move every
 * field across. On the way they convert dates between seconds here and milliseconds in the native
 * structure, and the name between a String and ISO-8859-1 bytes. makeDbListArray supplies
 * instances to fill, and the dump methods render the fields for ObjDump.
 */
package palm.conduit;

import com.sun.pdasync.SyncMgr.CDbList;
import com.sun.pdasync.SyncUtils.ObjDump;
import com.sun.pdasync.SyncUtils.SyncUtils;

import java.io.UnsupportedEncodingException;
import java.util.Date;

public class DbList implements ObjDump {

    private int cardNum;
    private short  dbFlags;
    private int dbType;
    private String name = "";
    private int creator;

    private short  version;
    private int modNumber;
    private short index;
    private int createDate;
    private int modDate;
    private int backupDate;
    private int miscFlags;
    private int recCount;
    private int reserved;

    private static final int eMiscDbFlagExcludeFromSync = 0x80;
    private static final int eMiscDbFlagRamBased = 0x40;

    public static DbList[] makeDbListArray(int size) {
        // Every slot gets its own new instance, so callers can call copyFromCDbList on each entry
        // directly.
        DbList[] list = new DbList[size];
        for (int i = 0; i < size; i++) {
            list[i] = new DbList();
        }
        return list;
    }

    public void copyToCDbList(CDbList cdbList) {
        cdbList.m_CardNum = cardNum;
        cdbList.m_DbFlags_u = dbFlags;
        cdbList.m_DbType_u = dbType;
        try {
            // ISO-8859-1 gives one byte per char, so name.length() is the byte count. A name
            // longer than m_Name makes arraycopy throw.
            System.arraycopy(name.getBytes("ISO-8859-1"), 
                0, cdbList.m_Name, 0, name.length());                
        }
        catch (UnsupportedEncodingException e) {
            System.arraycopy(name.getBytes(),
                0, cdbList.m_Name, 0, name.length());                
            System.err.println("UnsupportedEncodingException thrown:" + 
                e.toString());
        }
        cdbList.m_Creator_u = creator;
        cdbList.m_Version_u = version;
        cdbList.m_ModNumber_u = modNumber;
        cdbList.m_Index_u = index;
        // dates are kept in seconds here and in milliseconds in the native structure
        cdbList.m_CreateDate = (long)(createDate * 1000.0);
        cdbList.m_ModDate = (long)(modDate * 1000.0);
        cdbList.m_BackupDate = (long)(backupDate * 1000.0);
        cdbList.m_miscFlags = miscFlags;
        cdbList.m_RecCount = recCount;
        cdbList.m_dwReserved = reserved;
    }

    public void copyFromCDbList(CDbList cdbList) {        
        cardNum = cdbList.m_CardNum;
        dbFlags = cdbList.m_DbFlags_u;
        dbType = cdbList.m_DbType_u;
        name = null;
        try {
            // Decodes the full m_Name array, so bytes after the name, such as zeros, stay in the
            // string and appear in toString.
            name = new String(cdbList.m_Name, "ISO-8859-1");
        }
        catch (UnsupportedEncodingException e) {
            name = new String(cdbList.m_Name);
            System.err.println("UnsupportedEncodingException thrown: " + 
                e.toString());
        }
        creator = cdbList.m_Creator_u;
        version = cdbList.m_Version_u;
        modNumber = cdbList.m_ModNumber_u;
        index = cdbList.m_Index_u;
        // Dividing by 1000.0 and casting to long drops the sub-second part, so 1,500,999 ms gives
        // 1500 s. The int cast then keeps the low 32 bits.
        createDate = (int)((long)(cdbList.m_CreateDate / 1000.0) & 0xFFFFFFFF);
        modDate = (int)((long)(cdbList.m_ModDate / 1000.0) & 0xFFFFFFFF);
        backupDate = (int)((long)(cdbList.m_BackupDate / 1000.0) & 0xFFFFFFFF);
        miscFlags = cdbList.m_miscFlags;
        recCount = (int)cdbList.m_RecCount;
        reserved = (int)cdbList.m_dwReserved;
    }

    static final int YEAR_SHIFT_FACTOR = 25;
    static final int MONTH_SHIFT_FACTOR = 21;
    static final int DAY_SHIFT_FACTOR = 16;
    static final int HOUR_SHIFT_FACTOR = 8;
    static final int FIRST_YEAR = 1904;

    /**
     * Gives a String representation of a DbList object.
     * @return String describing some attributes of the DbList Object.
     */
    public String toString() {
        return (name +
                " flag: 0x" + Integer.toHexString(dbFlags) +
                " type: 0x" + Integer.toHexString(dbType) +
                " creator: 0x" + Integer.toHexString(creator));
    }

    /**
     * Gives a formatted String representation of a DbList object.
     * @return String describing the attributes of this DbList Object.
     *              each attribute appears on a new line and
     *              formatted for easy human reading.
     */
    public String dumpFormatted(int numTabs) {
        String tabs = SyncUtils.makeTabsString(numTabs);

        String cdStr;
        String mdStr;
        String bdStr;

        // A zero date prints as "0" rather than as the 1970 epoch Date that zero seconds would
        // give.
        if (createDate != 0) {
            cdStr = new Date((long)(createDate * 1000.0)).toString();
        } else {
            cdStr = "0";
        }

        if (modDate != 0) {
            mdStr = new Date((long)(modDate * 1000.0)).toString();
        } else {
            mdStr = "0";
        }

        if (backupDate != 0) {
            bdStr = new Date((long)(backupDate * 1000.0)).toString();
        } else {
            bdStr = "0";
        }

        return (tabs + "DbList\n" +
                tabs + "  {\n" +
                tabs + "    cardNum:    " + cardNum + "\n" +
                tabs + "    dbFlags:   " + dbFlags + "\n" +
                tabs + "    dbType:     0x" + Integer.toHexString(dbType) + "\n" +
                tabs + "    name:     " + name + "\n" +
                tabs + "    creator:    0x" + Integer.toHexString(creator) + "\n" +
                tabs + "    version:  " + version + "\n" +
                tabs + "    modNumber: " + modNumber + "\n" +
                tabs + "    index:  " + index + "\n" +
                tabs + "    createDate:  " + cdStr + "\n" +
                tabs + "    modDate:  " + mdStr + "\n" +
                tabs + "    backupDate:  " + bdStr + "\n" +
                tabs + "    miscFlags:  0x" + Integer.toHexString(miscFlags) + "\n" +
                tabs + "    recCount:  " + recCount + "\n" +
                tabs + "    reserved:  " + reserved + "\n" +
                tabs + "  }\n");
    }

    /**
     * Gives a String representation of this Object.
     * @return String describing this object.
     */
    public String dump() {
        // dump gives the one-line form, and dumpFormatted() gives the multi-line form with no
        // indentation.
        return toString();
    }

    /**
     * Gives a formatted String representation of this Object.
     * @return formatted String describing this object.
     */
    public String dumpFormatted() {
        return dumpFormatted(0);
    }
}
