/*
 * Checks SyncProperties copying to and from the native CSyncProperties structure, and its two text
 * dumps. A native structure with two remote names and one database list entry is read in, written
 * out, read again and compared by dump; null fields and an empty name list are then checked in
 * both directions and in the dumps.
 */
package palm.conduit;

import com.sun.pdasync.SyncMgr.CDbList;
import com.sun.pdasync.SyncMgr.CSyncProperties;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import org.junit.Test;

/**
 * SyncProperties to and from the native CSyncProperties, and its dumps.
 */
public class SyncPropertiesTest {

  static CSyncProperties nativeProps() {
    CSyncProperties cprops = new CSyncProperties();
    cprops.m_SyncType = SyncProperties.SYNC_SLOW;
    cprops.m_PathName = "/home/jane/".getBytes();
    cprops.m_LocalName = "memo.dat".getBytes();
    cprops.m_UserName = "Jane".getBytes();
    cprops.m_RemoteName = new byte[][] {"MemoDB".getBytes(), "ToDoDB".getBytes()};
    cprops.m_RemoteCount = 2;
    cprops.m_RemoteDbList = CDbList.makeCDbListArray(1);
    // The entry's name array is a fixed 32 bytes, so only the first six are filled and the rest
    // stay zero.
    System.arraycopy("MemoDB".getBytes(), 0, cprops.m_RemoteDbList[0].m_Name, 0, 6);
    cprops.m_RemoteDbList[0].m_DbType_u = 0x44415441;
    cprops.m_Creator_u = 0x6d656d6f;
    cprops.m_CardNo_u = 1;
    cprops.m_FirstDevice = 2;
    cprops.m_Registry = "conduits".getBytes();
    cprops.m_hKey = 5;
    return cprops;
  }

  @Test
  public void propertiesRoundTripThroughTheNativeStructure() {
    SyncProperties props = new SyncProperties();
    props.copyFromCSyncProperties(nativeProps());
    assertEquals(SyncProperties.SYNC_SLOW, props.syncType);
    assertEquals("memo.dat", props.localName);
    assertArrayEquals(new String[] {"MemoDB", "ToDoDB"}, props.remoteNames);

    CSyncProperties copy = new CSyncProperties();
    props.copyToCSyncProperties(copy);
    SyncProperties again = new SyncProperties();
    again.copyFromCSyncProperties(copy);
    // Equal dumps after the second read show the round trip loses none of the dumped fields.
    assertEquals(props.dump(), again.dump());
    assertEquals("conduits", again.registry);
    assertEquals(2, copy.m_RemoteCount);
    assertEquals(0x44415441, copy.m_RemoteDbList[0].m_DbType_u);

    // With no names and no registry, the native count becomes 0 and the registry null.
    props.remoteNames = null;
    props.registry = null;
    props.copyToCSyncProperties(copy);
    assertEquals(0, copy.m_RemoteCount);
    assertNull(copy.m_Registry);

    // The constructor taking a native structure fills the object as copyFromCSyncProperties does,
    // shown by the creator and second remote name reaching a fresh copy.
    props = new SyncProperties(nativeProps());
    props.copyToCSyncProperties(copy);
    assertEquals(0x6d656d6f, copy.m_Creator_u);
    assertArrayEquals("ToDoDB".getBytes(), copy.m_RemoteName[1]);
  }

  @Test
  public void dumpsListNamesAndDatabases() {
    SyncProperties props = new SyncProperties();
    props.copyFromCSyncProperties(nativeProps());
    String dump = props.dump();
    assertTrue(dump, dump.startsWith("<Sync Type: 1> <Path Name: /home/jane/> <Local Name: memo.dat"
                 + "> <User Name: Jane> <Remote Names: MemoDB, ToDoDB> <Creator: 6d656d6f> <Card Number: 1"
                 + "> <DB Type: 0> <App Info Size: 0> <First Device: 2> <Connection Type: 0"
                 + "> <Registry Key: 5> <Remote Databases: MemoDB"));
    // The database entry ends with its own dump, whose creator is 0 because nativeProps sets only
    // the entry's type.
    assertTrue(dump, dump.endsWith(" flag: 0x0 type: 0x44415441 creator: 0x0>\n"));

    String text = props.dumpFormatted(1);
    assertTrue(text, text.startsWith("\tSyncProperties:\n\t  {\n\t    Sync Type        : 1\n"));
    assertTrue(text, text.contains("\t         MemoDB\n\t         ToDoDB\n"));
    assertTrue(text, text.contains("\t\tDbList\n"));
    assertTrue(text, text.contains("\t\t    name:     MemoDB"));

    // An empty name list dumps as nothing between the brackets, while the null list of a new
    // object formats as the word null.
    props.remoteNames = new String[0];
    assertTrue(props.dump().contains("<Remote Names: > <Creator"));
    assertTrue(new SyncProperties().dumpFormatted().contains("    Remote Names:\n         null\n"));
  }
}
