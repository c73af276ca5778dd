/*
 * Fills a Java mirror, copies it into its native sync structure and usually back into a fresh
 * mirror, then checks which values were converted, trimmed or truncated on the way. The tests
 * touch no handheld and are independent of each other. They exercise only the copyTo and copyFrom
 * methods and the dump and toString text of the mirrors.
 */
package palm.conduit;

import com.sun.pdasync.SyncMgr.CCardInfo;
import com.sun.pdasync.SyncMgr.CDbGenInfo;
import com.sun.pdasync.SyncMgr.CDbList;
import com.sun.pdasync.SyncMgr.CPositionInfo;
import com.sun.pdasync.SyncMgr.CRawPreferenceInfo;
import com.sun.pdasync.SyncMgr.CRawRecordInfo;
import com.sun.pdasync.SyncMgr.CSyncFindDbByNameParams;
import com.sun.pdasync.SyncMgr.CSyncFindDbByTypeCreatorParams;
import com.sun.pdasync.SyncMgr.CSyncReadOpenDbInfoParams;
import com.sun.pdasync.SyncMgr.CSystemInfo;
import com.sun.pdasync.SyncMgr.CUserIDInfo;
import com.sun.pdasync.SyncMgr.SyncDatabaseInfoType;
import com.sun.pdasync.SyncMgr.SyncProdCompInfoType;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import org.junit.Test;

/**
 * The mirrors of the native sync structures, copied to and from them.
 */
public class MirrorsTest {

  @Test
  public void databaseInfoCopiesWithDatesInSecondsOnTheJavaSide() {
    SyncDatabaseInfoType cdbInfo = new SyncDatabaseInfoType();
    cdbInfo.baseInfo.m_Name = "NewDB".getBytes();
    cdbInfo.baseInfo.m_DbType_u = 0x44415441;
    cdbInfo.baseInfo.m_CreateDate = 1500000000999L;
    cdbInfo.baseInfo.m_RecCount = 3;
    cdbInfo.dwNumRecords_u = 3;
    cdbInfo.dwOpenRef_u = 7;
    SyncDatabaseInfo dbInfo = new SyncDatabaseInfo();
    dbInfo.copyFromSyncDatabaseInfoType(cdbInfo);
    assertEquals(3, dbInfo.numRecords);
    // dump prints the name, then flags, type and creator in hex, so fields never set print as 0x0.
    assertEquals("NewDB flag: 0x0 type: 0x44415441 creator: 0x0", dbInfo.baseInfo.dump());
    assertTrue(dbInfo.baseInfo.dumpFormatted().contains("    recCount:  3\n"));

    SyncDatabaseInfoType copy = new SyncDatabaseInfoType();
    dbInfo.copyToSyncDatabaseInfoType(copy);
    // The native value 1500000000999 ms comes back as 1500000000000, because the Java side keeps
    // whole seconds and the last 999 ms are dropped.
    assertEquals(1500000000000L, copy.baseInfo.m_CreateDate);
    assertEquals(0, copy.baseInfo.m_BackupDate);
    assertEquals(3, copy.baseInfo.m_RecCount);
    assertEquals(7, copy.dwOpenRef_u);
    assertEquals("NewDB", new String(copy.baseInfo.m_Name, 0, 5));
    // The name goes back as a byte array with a null right after its five characters.
    assertEquals(0, copy.baseInfo.m_Name[5]);
  }

  @Test
  public void searchParamsCopyBothWays() {
    SyncFindDbByNameParams byName = new SyncFindDbByNameParams();
    byName.optFlags = (byte)0xe0;
    byName.databaseName = "MemoDB";
    CSyncFindDbByNameParams cbyName = new CSyncFindDbByNameParams();
    byName.copyToCSyncFindDbByNameParams(cbyName);
    assertArrayEquals("MemoDB".getBytes(), cbyName.pcDatabaseName);
    byName = new SyncFindDbByNameParams();
    byName.copyFromCSyncFindDbByNameParams(cbyName);
    assertEquals("MemoDB", byName.databaseName);
    assertEquals((byte)0xe0, byName.optFlags);
    // A null name is passed on as a null pcDatabaseName, not as an empty array.
    byName.databaseName = null;
    byName.copyToCSyncFindDbByNameParams(cbyName);
    assertNull(cbyName.pcDatabaseName);

    SyncFindDbByTypeCreatorParams byType = new SyncFindDbByTypeCreatorParams();
    // 0x80000000 is the negative int with only the sign bit set, and it must come back unchanged.
    byType.type = 0x80000000;
    byType.creator = 0x6d656d6f;
    CSyncFindDbByTypeCreatorParams cbyType = new CSyncFindDbByTypeCreatorParams();
    byType.copyToCSyncFindDbByTypeCreatorParams(cbyType);
    byType = new SyncFindDbByTypeCreatorParams();
    byType.copyFromCSyncFindDbByTypeCreatorParams(cbyType);
    assertEquals(0x80000000, byType.type);
    assertEquals(0x6d656d6f, byType.creator);

    SyncReadOpenDbInfoParams openDb = new SyncReadOpenDbInfoParams();
    openDb.dbHandle = (byte)200;
    CSyncReadOpenDbInfoParams copenDb = new CSyncReadOpenDbInfoParams();
    openDb.copyToCSyncReadOpenDbInfoParams(copenDb);
    openDb = new SyncReadOpenDbInfoParams();
    openDb.copyFromCSyncReadOpenDbInfoParams(copenDb);
    assertEquals((byte)200, openDb.dbHandle);
  }

  @Test
  public void recordAndBlockBuffersAreCopiedAndTrimmedToWhatWasRead() {
    RawRecordInfo recInfo = new RawRecordInfo(0x1ff, 42, 70000, (short)3, new byte[] {1, 2, 3, 4});
    CRawRecordInfo crecInfo = new CRawRecordInfo();
    recInfo.copyToCRawRecordInfo(crecInfo);
    // Only the low byte of the handle 0x1ff reaches the native side. The record index 70000 is cut
    // to its low 16 bits: 70000 - 65536 = 4464.
    assertEquals((byte)0xff, crecInfo.m_FileHandle_u);
    assertEquals(4464, crecInfo.m_RecIndex_u);
    assertEquals(3, crecInfo.m_CatId);
    assertArrayEquals(new byte[] {1, 2, 3, 4}, crecInfo.m_pBytes_u);
    // With the size read set to 2, copyFromCRawRecordInfo keeps only the first two of the four
    // buffer bytes.
    crecInfo.m_RecSize_u = 2;
    RawRecordInfo read = new RawRecordInfo(0, 0, 0, new byte[4]);
    read.copyFromCRawRecordInfo(crecInfo);
    assertEquals(42, read.recId);
    assertArrayEquals(new byte[] {1, 2}, read.getBytes());

    DbGenInfo genInfo = new DbGenInfo("app.info", new byte[] {9, 8, 7});
    CDbGenInfo cgenInfo = new CDbGenInfo();
    genInfo.copyToCDbGenInfo(cgenInfo);
    // BytesRead is set to the data length, 3. Lowering it to 1 afterwards trims what
    // copyFromCDbGenInfo gives back to one byte.
    assertEquals(3, cgenInfo.m_BytesRead_u);
    cgenInfo.m_BytesRead_u = 1;
    genInfo = new DbGenInfo("", new byte[0]);
    genInfo.copyFromCDbGenInfo(cgenInfo);
    // The file name comes back followed by the null padding of the native buffer, so only its
    // start is compared.
    assertTrue(genInfo.fileName.startsWith("app.info\0"));
    assertArrayEquals(new byte[] {9}, genInfo.getBytes());

    PositionInfo posInfo = new PositionInfo((byte)1, (short)0, (short)4);
    CPositionInfo cposInfo = new CPositionInfo();
    cposInfo.m_NumReadIn_u = 2;
    cposInfo.m_pBytes_u = new byte[16];
    // Two entries read in trim the 16-byte buffer to 8 bytes, and copying back out sends that
    // 8-byte array.
    posInfo.copyFromCPositionInfo(cposInfo);
    assertEquals(8, posInfo.getBytes().length);
    posInfo.copyToCPositionInfo(cposInfo);
    assertEquals(8, cposInfo.m_pBytes_u.length);

    AppPreferenceInfo prefInfo = new AppPreferenceInfo((short)2, 0x6d656d6f, (short)1, true, new byte[5]);
    CRawPreferenceInfo cprefInfo = new CRawPreferenceInfo();
    prefInfo.copyToCRawPreferenceInfo(cprefInfo);
    // The native request size is the 5-byte data length and the backed-up flag passes as is. The
    // fresh mirror then reads back version, size and flag.
    assertEquals(5, cprefInfo.m_reqBytes_u);
    assertTrue(cprefInfo.m_backedUp);
    prefInfo = new AppPreferenceInfo(0, (short)0, (short)0, (short)0, false, new byte[0]);
    prefInfo.copyFromCRawPreferenceInfo(cprefInfo);
    assertEquals(2, prefInfo.version);
    assertEquals(5, prefInfo.nBytes);
    assertTrue(prefInfo.isBackedUp());
  }

  @Test
  public void deviceInfoCopiesBothWays() {
    Card card = new Card();
    card.cardName = "RAM card";
    card.cardNameLen = 3;
    card.ramDbCount = 12;
    CCardInfo ccard = new CCardInfo();
    card.copyToCCardInfo(ccard);
    // cardNameLen 3 limits the copy to "RAM" followed by a null, and trim strips that null from
    // the four-character string.
    assertEquals("RAM", new String(ccard.m_CardName, 0, 4).trim());
    assertEquals(0, ccard.m_CardName[3]);
    card = new Card();
    card.copyFromCCardInfo(ccard);
    assertEquals(12, card.ramDbCount);
    assertEquals(3, card.cardNameLen);

    SystemInfo sysInfo = new SystemInfo(new byte[] {'p', 'r', 'o', 'd'});
    CSystemInfo csysInfo = new CSystemInfo();
    sysInfo.romSoftVersion = 0x03503000;
    sysInfo.copyToCSystemInfo(csysInfo);
    assertEquals(4, csysInfo.m_ProdIdLength_u);
    sysInfo = new SystemInfo(new byte[0]);
    sysInfo.copyFromCSystemInfo(csysInfo);
    assertEquals(0x03503000, sysInfo.romSoftVersion);
    assertArrayEquals("prod".getBytes(), sysInfo.getProductIdText());
    // The native buffer now holds eight bytes ending in nulls while the id length is still 4.
    // After copying in and out again only the four id bytes remain, and the allocated length 8 is
    // kept.
    csysInfo.m_ProductIdText_u = "prod\0\0\0\0".getBytes();
    csysInfo.m_AllocedLen_u = 8;
    sysInfo.copyFromCSystemInfo(csysInfo);
    sysInfo.copyToCSystemInfo(csysInfo);
    assertArrayEquals("prod".getBytes(), csysInfo.m_ProductIdText_u);
    assertEquals(8, csysInfo.m_AllocedLen_u);

    UserInfo user = new UserInfo("testuser", "secret", 9);
    user.lastSyncDate = 1000;
    CUserIDInfo cuser = new CUserIDInfo();
    user.copyToCUserIDInfo(cuser);
    assertArrayEquals("testuser".getBytes(), cuser.m_pName);
    // lastSyncDate is in seconds on the Java side and in milliseconds on the native side: 1000 s
    // becomes 1000000 ms, and copying back turns it into 1000 again.
    assertEquals(1000000L, cuser.m_LastSyncDate);
    cuser.m_NameLength = 9; // the handheld counts the name's trailing null
    user = new UserInfo(0);
    user.copyFromCUserIDInfo(cuser);
    // The name comes back as eight characters, without the counted null, and the password comes
    // back as well.
    assertEquals("testuser", user.name);
    assertEquals("secret", user.password);
    assertEquals(9, user.id);
    assertEquals(1000, user.lastSyncDate);

    SyncProdCompInfo prodInfo = new SyncProdCompInfo();
    prodInfo.dlpVerMajor = 1;
    prodInfo.compVerMinor = 2;
    SyncProdCompInfoType cprodInfo = new SyncProdCompInfoType();
    prodInfo.copyToSyncProdCompInfoType(cprodInfo);
    prodInfo = new SyncProdCompInfo();
    prodInfo.copyFromSyncProdCompInfoType(cprodInfo);
    assertEquals("dlpMajor: 1 dlpMinor: 0 compMajor: 0 compMinor: 2", prodInfo.toString());
  }
}
