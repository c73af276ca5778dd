/*
 * An example conduit for the handheld's memo database, MemoDB. Run it after the build:
 *   java -cp target/classes examples/MemoConduit.java pc2hh "first memo" "second memo"
 *   java -cp target/classes examples/MemoConduit.java hh2pc
 * pc2hh writes the memos given to the handheld; hh2pc prints the memos on the handheld.
 */
import com.sun.pdasync.Transport.CTransportPAD;
import java.io.IOException;
import java.util.Vector;
import palm.conduit.*;

public class MemoConduit implements Conduit {

    static final int MEMO_CREATOR = 0x6d656d6f; // 'memo'
    static final int DATA_TYPE = 0x44415441;    // 'DATA'

    /** The desktop's memos. */
    Vector desktopMemos = new Vector();

    public void open(SyncProperties props) {
        try {
            try {
                SyncManager.findDbByName((byte)0, 0, "MemoDB");
            } catch (SyncException e) {
                SyncManager.createDB(MEMO_CREATOR, 0, 0, "MemoDB", DATA_TYPE);
            }
            int db = SyncManager.openDB("MemoDB", 0, 192);
            RecordManager manager = new RecordManager(props, db, MemoRecord.class);
            if (props.syncType == SyncProperties.SYNC_PC_TO_HH) {
                manager.copyPCRecords(desktopMemos);
            } else if (props.syncType == SyncProperties.SYNC_HH_TO_PC) {
                Vector memos = manager.copyHHRecords();
                for (int i = 0; i < memos.size(); i++) {
                    System.out.println(((MemoRecord)memos.elementAt(i)).getMemo());
                }
            }
            SyncManager.closeDBEx((byte)db, (byte)0);
        } catch (IOException e) {
            Log.err(name() + ": " + e);
        }
    }

    public int configure(ConfigureConduitInfo info) {
        return 0;
    }

    public String name() {
        return "Memo Conduit";
    }

    /** Does the host's part: connects, starts the sync, runs the conduit and ends the sync. */
    @SuppressWarnings("unchecked")
    public static void main(String[] args) throws Exception {
        CTransportPAD transport = new CTransportPAD(false);
        transport.MakePlatformSerialPort("/dev/term/a");
        transport.EstablishConnection();
        SyncManager.sunwSyncInit(transport);

        SyncProperties props = new SyncProperties();
        props.syncType = args[0].equals("pc2hh") ? SyncProperties.SYNC_PC_TO_HH : SyncProperties.SYNC_HH_TO_PC;
        MemoConduit conduit = new MemoConduit();
        for (int i = 1; i < args.length; i++) {
            MemoRecord memo = new MemoRecord();
            memo.setMemo(args[i]);
            conduit.desktopMemos.addElement(memo);
        }
        conduit.open(props);
        SyncManager.sunwSyncEndOfSync(0);
    }
}
