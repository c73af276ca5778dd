/*
 * Writes each record type with AbstractRecord._getBytes, which gives the same bytes
 * SyncManager.writeRec sends. It reads them into a fresh record with readData, as SyncManager does
 * after a read, and compares the fields. Besides plain round trips, the tests pin down the
 * conversions on the way: line ends, empty versus null fields, priority limits and the sorting of
 * repeat days. They also check parts of each record's formatted text. The date helper gives whole
 * minutes in the default time zone.
 */
package palm.conduit;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import org.junit.Test;

/**
 * The four record formats: what writeData writes, readData reads back.
 */
public class RecordFormatsTest {

  /**
   * Returns the second record it was given, now filled, so callers cast it back to its own type.
   */
  static Record roundTrip(Record written, Record read) throws Exception {
    byte[] bytes = AbstractRecord._getBytes(written);
    read.readData(new DataInputStream(new ByteArrayInputStream(bytes)));
    return read;
  }

  static Date date(int year, int month, int day, int hour, int minute) {
    Calendar cal = Calendar.getInstance();
    // clear drops the current time's seconds and milliseconds along with every other field, so
    // each date is an exact minute. The month is zero-based, like the Calendar constants passed
    // in.
    cal.clear();
    cal.set(year, month, day, hour, minute);
    return cal.getTime();
  }

  /** readDate keeps the milliseconds of the moment it runs, so dates are compared to the second. */
  static void assertSameSecond(Date expected, Object actual) {
    assertEquals(expected.getTime() / 1000, ((Date)actual).getTime() / 1000);
  }

  @Test
  public void memoRoundTripsAndANullMemoWritesNothing() throws Exception {
    MemoRecord memo = new MemoRecord();
    memo.setMemo("Buy milk\nand bread");
    MemoRecord read = (MemoRecord)roundTrip(memo, new MemoRecord());
    assertEquals("Buy milk\nand bread", read.getMemo());
    // Two memos with the same text are equal and hash alike, even though read is a separate
    // object.
    assertEquals(memo, read);
    assertEquals(memo.hashCode(), read.hashCode());
    assertTrue(read.toFormattedString().startsWith("Memo record: {\r\n  memo: Buy milk\nand bread\r\n}"));

    // A MemoRecord with no memo set writes zero bytes.
    assertEquals(0, AbstractRecord._getBytes(new MemoRecord()).length);
  }

  @Test
  public void todoRoundTripsWithItsFlagByte() throws Exception {
    TodoRecord todo = new TodoRecord();
    todo.setDueDate(date(2024, Calendar.MARCH, 15, 0, 0));
    todo.setIsCompleted(true);
    // 130 is 128 + 2, and the priority read back is 2, so the top bit of 130 is not kept.
    todo.setPriority(130);
    todo.setDescription("Call\r\nhome");
    todo.setNote("");
    TodoRecord read = (TodoRecord)roundTrip(todo, new TodoRecord());
    assertSameSecond(date(2024, Calendar.MARCH, 15, 0, 0), read.getDueDate());
    assertTrue(read.isCompleted());
    assertEquals(2, read.getPriority());
    // The \r\n written in the description reads back as \n.
    assertEquals("Call\nhome", read.getDescription());
    // An empty note reads back as "", while an empty address company reads back as null.
    assertEquals("", read.getNote());

    todo.setDueDate(null);
    todo.setIsCompleted(false);
    read = (TodoRecord)roundTrip(todo, new TodoRecord());
    assertNull(read.getDueDate());
    // Two bytes of all ones read as a null date, just as the null due date written above reads
    // back as null.
    assertNull(AbstractRecord.sunwReadDate(new DataInputStream(new ByteArrayInputStream(new byte[] {-1, -1}))));
    assertFalse(read.isCompleted());
    assertTrue(read.toFormattedString().startsWith("Todo record: Call\nhome\r\n"));
  }

  @Test
  public void addressRoundTripsEveryFieldAndLabel() throws Exception {
    AddressRecord address = new AddressRecord();
    address.setName("Doe");
    address.setFirstName("Jane");
    address.setCompany("");
    address.setTitle("Engineer");
    address.setPhone(0, "555-1234");
    address.setPhone(4, "jane@example.org");
    for (int i = 0; i < 5; i++) {
      address.setPhoneLabelId(i, 7 - i);
    }
    address.setDisplayPhone(2);
    address.setCity("Springfield");
    address.setCountry("US");
    address.setCustom(3, "blue");
    address.setNote("line one\r\nline two");

    AddressRecord read = (AddressRecord)roundTrip(address, new AddressRecord());
    assertEquals("Doe", read.getName());
    assertEquals("Jane", read.getFirstName());
    // The empty company reads back as null, the same as phone 1 and the address, which were never
    // set.
    assertNull(read.getCompany());
    assertEquals("Engineer", read.getTitle());
    assertEquals("555-1234", read.getPhone(0));
    assertNull(read.getPhone(1));
    assertEquals("jane@example.org", read.getPhone(4));
    for (int i = 0; i < 5; i++) {
      assertEquals(7 - i, read.getPhoneLabelId(i));
    }
    assertEquals(2, read.getDisplayPhone());
    assertNull(read.getAddress());
    assertEquals("Springfield", read.getCity());
    assertEquals("US", read.getCountry());
    assertEquals("blue", read.getCustom(3));
    assertEquals("line one\nline two", read.getNote());

    String text = read.toFormattedString();
    assertTrue(text, text.contains("  Mobile: 555-1234\r\n"));
    assertTrue(text, text.contains("  Other: jane@example.org\r\n"));
    // displayPhone 2 prints as a label name, not as its number.
    assertTrue(text, text.contains("  displayPhone: Home\r\n"));
    assertTrue(text, text.contains("  custom3: blue\r\n"));
    text = ((AddressRecord)roundTrip(new AddressRecord(), new AddressRecord())).toFormattedString();
    assertTrue(text, text.contains("  displayPhone: Work\r\n"));
  }

  @Test
  public void timedRepeatingAppointmentRoundTrips() throws Exception {
    DateRecord appt = new DateRecord();
    appt.setStartDate(date(2024, Calendar.MAY, 6, 14, 30));
    appt.setEndDate(date(2024, Calendar.MAY, 6, 15, 45));
    appt.setAlarmAdvanceTime(200);
    appt.setAlarmAdvanceUnit(1);
    appt.setRepeatType(DateRecord.REPEAT_TYPE_WEEKLY);
    appt.setRepeatEndDate(date(2024, Calendar.DECEMBER, 31, 0, 0));
    appt.setRepeatFrequency(2);
    appt.setRepeatOn(new int[] {3, 1});
    appt.addDateException(date(2024, Calendar.MAY, 20, 0, 0));
    appt.setDescription("Team meeting");
    appt.setNote("Room 4");

    DateRecord read = (DateRecord)roundTrip(appt, new DateRecord());
    assertSameSecond(date(2024, Calendar.MAY, 6, 14, 30), read.getStartDate());
    assertSameSecond(date(2024, Calendar.MAY, 6, 15, 45), read.getEndDate());
    assertFalse(read.getIsUntimed());
    // No alarm flag is set directly, yet the appointment reads back as alarmed once an advance
    // time is given. The untimed appointment below has no advance time and reads back as not
    // alarmed.
    assertTrue(read.getIsAlarmed());
    assertEquals(200, read.getAlarmAdvanceTime());
    assertEquals(1, read.getAlarmAdvanceUnit());
    assertEquals(DateRecord.REPEAT_TYPE_WEEKLY, read.getRepeatType());
    assertSameSecond(date(2024, Calendar.DECEMBER, 31, 0, 0), read.getRepeatEndDate());
    assertEquals(2, read.getRepeatFrequency());
    // The repeat days, set as {3, 1}, come back in ascending order and print as Monday Wednesday.
    assertArrayEquals(new int[] {1, 3}, read.getRepeatOn());
    assertEquals(1, read.getDateExceptions().size());
    assertSameSecond(date(2024, Calendar.MAY, 20, 0, 0), read.getDateExceptions().elementAt(0));
    assertEquals("Team meeting", read.getDescription());
    assertEquals("Room 4", read.getNote());

    String text = read.toFormattedString();
    assertTrue(text, text.contains("  alarmAdvanceUnit: Hours\r\n"));
    assertTrue(text, text.contains("  repeatType: Weekly\r\n"));
    assertTrue(text, text.contains("  repeatOn: Monday Wednesday \r\n"));
  }

  @Test
  public void untimedAppointmentWithoutRepeatRoundTrips() throws Exception {
    DateRecord appt = new DateRecord();
    appt.setIsUntimed(true);
    appt.setStartDate(date(2024, Calendar.FEBRUARY, 29, 9, 0));
    appt.setRepeatType(DateRecord.REPEAT_TYPE_MONTHLY_BY_DAY);
    appt.setRepeatOnWeek(DateRecord.WEEK_THIRD);
    appt.setRepeatOnDay(DateRecord.DAY_TUESDAY);

    DateRecord read = (DateRecord)roundTrip(appt, new DateRecord());
    assertTrue(read.getIsUntimed());
    // The untimed start at 9:00 comes back at midnight of the same day, and the end date equals
    // the start.
    assertSameSecond(date(2024, Calendar.FEBRUARY, 29, 0, 0), read.getStartDate());
    assertSameSecond(read.getStartDate(), read.getEndDate());
    assertFalse(read.getIsAlarmed());
    // WEEK_THIRD reads back as 2 and prints as Third.
    assertEquals(2, read.getRepeatOnWeek());
    assertEquals(DateRecord.DAY_TUESDAY, read.getRepeatOnDay());
    assertTrue(read.getDateExceptions().isEmpty());
    assertNull(read.getDescription());
    assertTrue(read.toFormattedString().contains("  repeatOn: Third Tuesday\r\n"));

    appt.setRepeatType(DateRecord.REPEAT_TYPE_NO_REPEAT);
    read = (DateRecord)roundTrip(appt, new DateRecord());
    // With the repeat type set back to no repeat, both the type and the frequency read back as 0,
    // even though week and day are still set on the written record.
    assertEquals(0, read.getRepeatType());
    assertEquals(0, read.getRepeatFrequency());
  }
}
