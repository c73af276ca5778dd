/*
 * Base for records that keeps the id, index, category and status flags, and leaves each record's
 * byte layout to subclasses through writeData and readData. equals and hashCode serialize records
 * with writeData into memory and work on those bytes, so they only see the payload. Static helpers
 * encode the packed date word, hour-and-minute words and zero-terminated ISO-8859-1 strings that
 * subclasses read and write. Another helper drops a CR when an LF follows it.
 */
package palm.conduit;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public abstract class AbstractRecord implements Record, Serializable {
  /**
   * None of the bookkeeping fields below are written by writeData, so they take no part in equals
   * or hashCode.
   */
  int recId;
  int recIndex;
  int categoryIndex;
  boolean isDeleted = false;
  boolean isModified = false;
  boolean isNew = false;
  boolean isArchived = false;
  boolean isPrivate = false;

  public AbstractRecord () {
  }

  public abstract void writeData (DataOutputStream out) throws IOException;
  public abstract void readData (DataInputStream in) throws IOException;

  public int getId () {
    return recId;
  }

  public void setId (int recId) {
    this.recId = recId;
  }

  public int getIndex () {
    return recIndex;
  }

  public void setIndex (int recIndex) {
    this.recIndex = recIndex;
  }

  public int getCategoryIndex () {
    return categoryIndex;
  }

  public void setCategoryIndex (int categoryIndex) {
    this.categoryIndex = categoryIndex;
  }

  public boolean isDeleted () {
    return isDeleted;
  }

  public void setIsDeleted (boolean isDeleted) {
    this.isDeleted = isDeleted;
  }

  public boolean isModified () {
    return isModified;
  }

  public void setIsModified (boolean isModified) {
    this.isModified = isModified;
  }

  public boolean isNew () {
    return isNew;
  }

  public void setIsNew (boolean isNew) {
    this.isNew = isNew;
  }

  public boolean isPrivate () {
    return isPrivate;
  }

  public void setIsPrivate (boolean isPrivate) {
    this.isPrivate = isPrivate;
  }

  public boolean isArchived () {
    return isArchived;
  }

  public void setIsArchived (boolean isArchived) {
    this.isArchived = isArchived;
  }

  /**
   * Runs the record's own writeData against an in-memory stream and returns what it wrote.
   * Flushing and closing first makes sure byteOut holds every byte before toByteArray is taken.
   */
  static byte[] _getBytes (Record rec) throws IOException {
    ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
    DataOutputStream dataOut = new DataOutputStream (byteOut);
    rec.writeData (dataOut);
    dataOut.flush();
    dataOut.close();

    return byteOut.toByteArray ();
  }

  /**
   * Equality is by the bytes writeData produces, so id, index, category and the status flags are
   * not compared. An IOException from either side, or an object that is not a Record, yields
   * false.
   */
  public boolean equals (Object obj) {
    Record rec;
    byte[] bytes;
    byte[] recBytes;

    if (!(obj instanceof Record))
      return false;
    try {
      rec = (Record) obj;
      bytes = _getBytes (this);
      recBytes = _getBytes (rec);
    } catch (IOException e) {
      return false;
    }

    // Comparing lengths first keeps the loop below inside both arrays.
    if (bytes.length != recBytes.length)
      return false;

    for (int i = 0; i < bytes.length; i++) {
      if (bytes[i] != recBytes[i])
        return false;
    }

    return true;
  }

  /**
   * Hashes the same bytes that equals compares, so equal records hash alike.
   */
  public int hashCode () {
    try {
      return Arrays.hashCode (_getBytes (this));
    } catch (IOException e) {
      // A record whose writeData throws hashes to 0.
      return 0;
    }
  }

  /**
   * null and every non-empty string come back unchanged. AddressRecord's setters pass values
   * through here, so writeData's null checks treat an empty field as absent.
   */
  String nullIfEmpty (String s) {
    if ("".equals (s)) {
      return null;
    } else {
      return s;
    }
  }

  public String sunwNullIfEmpty (String s) {
    return nullIfEmpty (s);
  }

  /**
   * Unpacks a word whose high byte is hours and low byte is minutes into a total of minutes.
   * 0x091E gives 9 * 60 + 30 = 570, and the word -1 gives 0.
   */
  public static int toMinutes (int time) throws IOException {
    int hours = 0;
    int minutes = 0;
    if (time != -1) {
      hours = (time & 0xff00) >> 8;
      minutes = time & 0xff;
    }
    return hours * 60 + minutes;
  }

  /**
   * Inverse of toMinutes: 570 gives hours 9 and minutes 30, packed as (9 << 8) | 30 = 0x091E.
   */
  public static int fromMinutes (int time) throws IOException {
    int hours = 0;
    int minutes = 0;
    hours = time / 60;
    minutes = time % 60;
    return (hours << 8) | minutes;
  }

  /**
   * In the date word, bits 9 to 15 hold the year minus FIRST_YEAR, bits 5 to 8 hold the month 1 to
   * 12, and bits 0 to 4 hold the day.
   */
  static final int YEAR_SHIFT_FACTOR = 9;
  static final int MONTH_SHIFT_FACTOR = 5;
  static final int HOUR_SHIFT_FACTOR = 8;
  static final int FIRST_YEAR = 1904;

  /**
   * Like readDate, but it also zeroes the millisecond field, which Calendar.set(year, month, day,
   * h, m, s) leaves at its current value. The word -1 still returns null.
   */
  public static Date sunwReadDate (DataInputStream in) throws IOException {
    Date date = readDate (in);
    if (date == null)
      return null;
    Calendar cal = Calendar.getInstance();
    cal.setTime (date);
    cal.set (Calendar.HOUR, 0);
    cal.set (Calendar.MINUTE, 0);
    cal.set (Calendar.SECOND, 0);
    cal.set (Calendar.MILLISECOND, 0);
    return cal.getTime ();
  }

  public static Date readDate (DataInputStream in) throws IOException {
    // readShort sign-extends, so the masks below keep only the low 16 bits. Year offset 96, month
    // 3 and day 15 pack to (96 << 9) | (3 << 5) | 15 = 0xC06F, which reads as a negative short.
    // (0xC06F & 0xfe00) >>> 9 still gives 96.
    int date = in.readShort();
	// writeDate writes -1 for a null Date, so -1 is the no-date marker.
	if (date == -1) {
	    return null;
	}

    Calendar cal = Calendar.getInstance();
    int year = ((date & 0xfe00) >>> YEAR_SHIFT_FACTOR) + FIRST_YEAR;
    int month = ((date & 0x1e0) >>> MONTH_SHIFT_FACTOR) - 1; //PalmOS months index = 1..12 while Java index = 0..11
    int day = (date & 0x1f);
    // The time of day is set to midnight in the default time zone.
    cal.set (year, month, day, 0, 0, 0);

    return cal.getTime();
  }

  public static void writeDate (DataOutputStream out, Date date) throws IOException {
      if (date != null) {
        Calendar cal = Calendar.getInstance();
        cal.setTime (date);

        // Calendar months are 0-based, so adding 1 gives the 1 to 12 stored in the word. The year
        // is stored as its distance from FIRST_YEAR.
        int month = cal.get (Calendar.MONTH) + 1;
        int day = cal.get (Calendar.DAY_OF_MONTH);
        int year = cal.get (Calendar.YEAR) - FIRST_YEAR;
        int d = (year << YEAR_SHIFT_FACTOR) | (month << MONTH_SHIFT_FACTOR) | day;

        out.writeShort (d);
      } else {
          // The all-ones word written here is what readDate turns back into null.
          out.writeShort (-1);
      }
  }

  /**
   * Reads bytes up to a zero byte, which is consumed but not kept, or to the end of the stream.
   * The buffer grows by 1024 bytes as needed. Bytes map one-to-one to chars through ISO-8859-1.
   */
  public static String readCString (DataInputStream in) throws IOException {
    int bufLen = 1024;
    int len = 0;
    byte[] byteBuf = new byte [bufLen];
    int c;
    do {
      c = in.read();
      // read returns -1 at end of stream and 0 at the terminator. Both end the loop without
      // storing a byte.
      if (c > 0) {
        if (len < bufLen) {
          byteBuf[len] = (byte) c;
          len++;
        } else {
          // When the buffer is full it grows by 1024 bytes: the len bytes kept so far are copied
          // across, then c is stored after them.
          byte[] tmpByteBuf = byteBuf;
          bufLen += 1024;
          byteBuf = new byte [bufLen];
          System.arraycopy (tmpByteBuf, 0, byteBuf, 0, len);
          byteBuf[len] = (byte) c;
          len++;
        }
      }
    } while (c > 0);

    return new String (byteBuf, 0, len, "ISO-8859-1");
  }

  public static void writeCString (DataOutputStream out, String string) throws IOException {
    try {
      // Each char becomes one byte, followed by the zero byte that readCString stops at.
      // String.getBytes turns chars outside ISO-8859-1 into '?'.
      out.write (string.getBytes ("ISO-8859-1"));
    } catch (UnsupportedEncodingException e) {
      // The fallback encodes with the platform default charset and still ends with the zero byte
      // below.
      out.write (string.getBytes ());
      System.err.println ("UnsupportedEncodingException thrown:" + e.toString ());
    }
    out.write (0);
  }

  public static String sunwStringWithoutCarriageReturns (String aString) {
    return stringWithoutCarriageReturns (aString);
  }

  /**
   * Removes a CR only when an LF follows it, so "a\r\nb\r" becomes "a\nb\r" and a lone CR stays. A
   * null argument throws NullPointerException at length().
   */
  static String stringWithoutCarriageReturns (String aString) {
   StringBuffer sb = new StringBuffer ();
   char ch;
   for (int i = 0, c = aString.length (); i < c; i ++) {
      ch = aString.charAt (i);
      if (!((ch == '\r') && (i + 1 < c) && (aString.charAt (i + 1) == '\n'))) {
        sb.append (ch);
      }
   }
   return sb.toString ();
 }

  /**
   * Leaves out the category index and the modified flag, which toFormattedString does list.
   */
  public String toString () {
    return "<record id: " + getId() + "> " +
         "<record index: " + getIndex() + "> " +
         "<is deleted: " + isDeleted() + "> " +
         "<is new: " + isNew() + "> " +
         "<is archived: " + isArchived() + "> " +
         "<isPrivate: " + isPrivate() + ">";
  }

  public String toFormattedString () {
    return "AbstractRecord: {\n" +
         "  record id: " + getId() + "\n" +
         "  record index: " + getIndex() + "\n" +
         "  category index: " + getCategoryIndex() + "\n" +
         "  is deleted: " + isDeleted () + "\n" +
         "  is modified: " + isModified () + "\n" +
         "  is new: " + isNew() + "\n" +
         "  is archived: " + isArchived() + "\n" +
         "  isPrivate: " + isPrivate() + "\n" +
         "}\n";
  }

}
