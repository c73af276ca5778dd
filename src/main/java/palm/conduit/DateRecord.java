/*
 * Holds one Date Book appointment in memory and converts it to and from a binary record stream.
 * writeData and readData walk the same sequence. It starts with a start/end time pair or an
 * untimed marker, then the start date, then a flags block built from the fields and a pad byte.
 * After that come optional alarm, repeat, exception, description and note sections, each present
 * only when its flag is set. The setters build a record, and toFormattedString uses the static
 * text tables to show each coded value by name.
 */
package palm.conduit;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/**
 * This class represents a Date Book database record.
 */

public class DateRecord extends AbstractRecord {
    /**
     * Carries both the day and the start time. writeData takes only the hour and minute from it,
     * and readData rebuilds it from the stored date plus the stored minutes.
     */
    private Date startDate = null;
    /**
     * Only its hour and minute are written. readData puts it on the same day as startDate, so an
     * end on another day is not kept across a round trip.
     */
    private Date endDate = null;
    private boolean isUntimed = false;
    private boolean isAlarmed = false;
    /**
     * Count of alarmAdvanceUnit units. It is written as one byte, so only its low 8 bits reach the
     * stream.
     */
    private int alarmAdvanceTime = 0;
    private int alarmAdvanceUnit = 0;

    /**
     * Neither written by writeData nor set by readData; the stored repeat flag comes from
     * repeatType instead.
     */
    private boolean isRepeating = false;
    // repeat parameters
    private int repeatType = 0;
    private Date repeatEndDate = null;
    /**
     * Defaults to 1 for a new record, but readData sets it to 0 when the stored record has no
     * repeat section.
     */
    private int repeatFrequency = 1;
    // repeat on day(s)
    private int repeatOn = 0;
    /**
     * toFormattedString looks this up in weekText, so it must stay within 0–4 for a record to be
     * formatted.
     */
    private int repeatStartWeek = 0;

    // dates excluded from the repetition
    private int exceptionsNum = 0;
    /**
     * exceptionsNum above is assigned only by readData; writeData and toFormattedString use this
     * vector's size instead. Each element is a Date written with AbstractRecord.writeDate.
     */
    private Vector dateExceptions = new Vector();

    /**
     * writeData treats null and the empty string alike as absent and then writes no description
     * section; the same holds for note.
     */
    private String description = null;
    private String note = null;

    // repeat type values
    static final int REPEAT_TYPE_NO_REPEAT        = 0;
    static final int REPEAT_TYPE_DAILY            = 1;
    static final int REPEAT_TYPE_WEEKLY           = 2;
    static final int REPEAT_TYPE_MONTHLY_BY_DAY   = 3;
    static final int REPEAT_TYPE_MONTHLY_BY_DATE  = 4;
    static final int REPEAT_TYPE_YEARLY_BY_DATE   = 5;
    static final int REPEAT_TYPE_YEARLY_BY_DAY    = 6;

    /**
     * Indexed by the REPEAT_TYPE values, so the order here must match those constants 0–6.
     */
    private static final String[] repeatTypeText = {
        "NoRepeat",
        "Daily",
        "Weekly",
        "MonthlyByDay",
        "MonthlyByDate",
        "YearlyByDate",
        "YearlyByDay",
    };

    /**
     * An index outside 0–6 throws ArrayIndexOutOfBoundsException. toFormattedString passes the
     * stored repeatType, so a record read with an unknown type cannot be formatted.
     */
    public static String getRepeatTypeText(int i) {
        return repeatTypeText[i];
    }

    // day values
    static final int DAY_SUNDAY    = 0;
    static final int DAY_MONDAY    = 1;
    static final int DAY_TUESDAY   = 2;
    static final int DAY_WEDNESDAY = 3;
    static final int DAY_THURSDAY  = 4;
    static final int DAY_FRIDAY    = 5;
    static final int DAY_SATURDAY  = 6;

    /**
     * Indexed by the DAY values, which are also the bit positions of the weekly repeatOn mask.
     */
    private static final String[] dayText = {
        "Sunday",
        "Monday",
        "Tuesday",
        "Wednesday",
        "Thursday",
        "Friday",
        "Saturday"
    };

    public static String getDayText(int i) {
        return dayText[i];
    }

    // weekof month values
    static final int WEEK_FIRST  = 0;
    static final int WEEK_SECOND = 1;
    static final int WEEK_THIRD  = 2;
    static final int WEEK_FORTH  = 3;
    static final int WEEK_LAST   = 4;

    private static final String[] weekText = {
        "First",
        "Second",
        "Third",
        "Forth",
        "Last"
    };

    public static String getWeekText(int i) {
        return weekText[i];
    }

    // month values
    static final int MONTH_JANUARY   = 0;
    static final int MONTH_FEBRUARY  = 1;
    static final int MONTH_MARCH     = 2;
    static final int MONTH_APRIL     = 3;
    static final int MONTH_MAY       = 4;
    static final int MONTH_JUNE      = 5;
    static final int MONTH_JULY      = 6;
    static final int MONTH_AUGUST    = 7;
    static final int MONTH_SEPTEMBER = 8;
    static final int MONTH_OCTOBER   = 9;
    static final int MONTH_NOVEMBER  = 10;
    static final int MONTH_DECEMBER  = 11;

    private static final String[] monthText = {
        "January",
        "February",
        "March",
        "April",
        "May",
        "June",
        "July",
        "August",
        "September",
        "October",
        "November",
        "December"
    };

    public static String getMonthText(int i) {
        return monthText[i];
    }

    // alarm time units
    static final int ALARM_UNIT_MINUTES = 0;
    static final int ALARM_UNIT_HOURS   = 1;
    static final int ALARM_UNIT_DAYS    = 2;

    /**
     * Indexed by the ALARM_UNIT values 0–2.
     */
    private static final String[] alarmUnitText = {
        "Minutes",
        "Hours",
        "Days",
    };

    public static String getAlarmUnitText(int i) {
        return alarmUnitText[i];
    }

    /**
     * Sets the start and end dates of this record.
     */
    public void DateRecord(Date startDate, Date endDate) {
        this.startDate = startDate;
        this.endDate   = endDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getStartDate() {
        return this.startDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public boolean getIsUntimed() {
        return isUntimed;
    }

    public void setIsUntimed(boolean isUntimed) {
        this.isUntimed = isUntimed;
    }

    public boolean getIsAlarmed() {
        return isAlarmed;
    }

    public void setIsAlarmed(boolean isAlarmed) {
        this.isAlarmed = isAlarmed;
    }

    public void setAlarmAdvanceTime(int alarmAdvanceTime) {
        // The byte cast wraps values outside -128..127. For example, 200 is kept as -56; writeData
        // writes its low byte 0xC8 and readData reads that back as 200. Setting either alarm field
        // also turns the alarm on.
        this.alarmAdvanceTime = (byte)alarmAdvanceTime;
        this.isAlarmed = true;
    }

    public int getAlarmAdvanceTime() {
        return alarmAdvanceTime;
    }

    public void setAlarmAdvanceUnit(int alarmAdvanceUnit) {
        // Same byte cast and the same side effect of setting isAlarmed as setAlarmAdvanceTime.
        this.alarmAdvanceUnit = (byte)alarmAdvanceUnit;
        this.isAlarmed = true;
    }

    public int getAlarmAdvanceUnit() {
        return alarmAdvanceUnit;
    }

    public boolean getIsRepeating() {
        return isRepeating;
    }

    public void setIsRepeating(boolean isRepeating) {
        this.isRepeating = isRepeating;
    }

    public void setRepeatType(int repeatType) {
        // Any value other than REPEAT_TYPE_NO_REPEAT makes writeData emit the repeat section,
        // whatever isRepeating says.
        this.repeatType = repeatType;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public void setRepeatEndDate(Date repeatEndDate) {
        this.repeatEndDate = repeatEndDate;
    }

    public Date getRepeatEndDate() {
        return repeatEndDate;
    }

    public void setRepeatFrequency(int repeatFrequency) {
        this.repeatFrequency = repeatFrequency;
    }

    public int getRepeatFrequency() {
        return repeatFrequency;
    }

    public void addDateException(Date dateException) {
        // Duplicates are kept, and each is written as its own entry.
        dateExceptions.addElement(dateException);
    }

    public void removeDateException(Date dateException) {
        // Removes only the first element equal by Date.equals, so the argument must match to the
        // millisecond.
        dateExceptions.removeElement(dateException);
    }

    public Vector getDateExceptions() {
        // Returns the live vector, so changes made by the caller are written by the next
        // writeData.
        return dateExceptions;
    }

    public void setDateExceptions(Vector dateExceptions) {
        this.dateExceptions = dateExceptions;
        // A null argument becomes an empty vector, so writeData and toFormattedString can call
        // size() without a null check.
        if (this.dateExceptions == null) {
            this.dateExceptions = new Vector();
        }
    }

    public void setRepeatOn(int [] days) {
        // Builds a bit mask with bit d set for each DAY value d; for example, {DAY_MONDAY,
        // DAY_FRIDAY} gives (1<<1)|(1<<5) = 34. Order and duplicates in the array do not matter,
        // and a null or empty array clears every day.
        repeatOn = 0;
        if (days != null) {
            for (int i = days.length; i-- > 0;) {
                repeatOn |= 1 << days[i];
            }
        }
    }

    public int [] getRepeatOn() {
        // Decodes bits 0 to 6 in order, so the days come back sorted, and 34 yields {1, 5}. Higher
        // bits are ignored.
        int tmpRepeatOn = repeatOn;
        int [] tmp = new int[7];
        int count = 0;
        for (int i = 0; i < 7; i++) {
            if ((tmpRepeatOn & 1) == 1) {
                tmp[count++] = i;
            }
            tmpRepeatOn >>= 1;
        }
        int [] retval = new int[count];
        System.arraycopy(tmp, 0, retval, 0, count);
        return retval;
    }

    public void setRepeatOnWeek(int week) {
        // This method and setRepeatOnDay read repeatOn as week*7+day rather than as a bit mask.
        // Which meaning applies depends on repeatType, as toFormattedString shows. For example,
        // with repeatOn 3 (Wednesday), setRepeatOnWeek(WEEK_THIRD) gives 2*7+3 = 17.
        int day = repeatOn % 7;
        repeatOn = week * 7 + day;
    }

    public void addRepeatOnDay(int day) {
        // Sets one bit of the weekly mask: day 6 sets bit 6, value 64. Repeating the call with the
        // same day changes nothing.
        repeatOn |= 1 << day;
    }

    public void removeRepeatOnDay(int day) {
        repeatOn &= ~(1 << day);
    }

    public int getRepeatOnWeek() {
        // For repeatOn 17 this returns 2 (WEEK_THIRD), and getRepeatOnDay returns 3
        // (DAY_WEDNESDAY).
        return repeatOn / 7;
    }

    public void setRepeatOnDay(int day) {
        // Keeps the week part. With repeatOn 17, setRepeatOnDay(DAY_FRIDAY) gives 2*7+5 = 19.
        int week = repeatOn / 7;
        repeatOn = week * 7 + day;
    }

    public int getRepeatOnDay() {
        return repeatOn % 7;
    }

    public void setRepeatStartWeek(int repeatStartWeek) {
        this.repeatStartWeek = repeatStartWeek;
    }

    public int getRepeatStartWeek() {
        return repeatStartWeek;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }

    /**
     * Write out the data member values to a DataOutputStream.
     * @param out the DataOutputStream to write to
     * @throws IOException if any of the data members have bad values.
     * @see AbstractRecord.java for utility methods available for
     * writing data to streams.
     */
    public void writeData(DataOutputStream out) throws IOException {
        // The flags are derived from the current fields, not stored. readData uses the same flags
        // to decide which sections follow, so both methods must keep the section order identical.
        ApptDBRecordFlags flags = new ApptDBRecordFlags();

        if (isUntimed) {
            // A -1 in the start slot marks an untimed event; readData tests for it and skips the
            // second short.
            out.writeShort(-1);
            out.writeShort(0);
        } else {
            Calendar cal = Calendar.getInstance();
            cal.setTime(startDate);
            // Minutes since midnight, with seconds dropped: 14:30 gives 14*60 + 30 = 870, which
            // then goes through AbstractRecord.fromMinutes before being written.
            int start = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
            cal.setTime(endDate);
            int end = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
            out.writeShort(AbstractRecord.fromMinutes(start));
            out.writeShort(AbstractRecord.fromMinutes(end));
        }
        AbstractRecord.writeDate(out, startDate);

        flags.alarm = isAlarmed;
        flags.repeat = (repeatType != REPEAT_TYPE_NO_REPEAT);
        flags.exception = (dateExceptions.size() > 0);
        flags.description = (description != null && !"".equals(description));
        flags.note = (note != null && !"".equals(note));

        flags.writeData(out);

        // Pad byte after the flags, which readData reads and discards.
        out.write(0);
        if (flags.alarm) {
            // write emits only the low 8 bits of each int.
            out.write(alarmAdvanceTime);
            out.write(alarmAdvanceUnit);
        }
        if (flags.repeat) {
            out.write(repeatType);
            // A zero byte before the end date and another after the start week keep the layout
            // readData expects; it skips both.
            out.write(0);
            AbstractRecord.writeDate(out, repeatEndDate);
            out.write(repeatFrequency);
            // Written as one byte. Both encodings fit in normal use: the day mask is at most 127,
            // and week*7+day is at most 4*7+6 = 34.
            out.write(repeatOn);
            out.write(repeatStartWeek);
            out.write(0);
        }
        if (flags.exception) {
            // A 16-bit count, followed by that many dates in vector order.
            out.writeShort(dateExceptions.size());
            for (int i = 0; i < dateExceptions.size(); i++) {
                AbstractRecord.writeDate(out, (Date)dateExceptions.elementAt(i));
            }
        }
        if (flags.description) {
            AbstractRecord.writeCString(out, description);
        }
        if (flags.note) {
            AbstractRecord.writeCString(out, note);
        }
    }

    /**
     * Read in data members from a DataInputStream.
     * @param in the DataInputStream to read from
     * @throws IOException if any of the data members are read in with
     *  bad values or a stream error occurs.
     * @see AbstractRecord.java for utility methods available for
     * reading data from streams.
     */
    public void readData(DataInputStream in) throws IOException {
        ApptDBRecordFlags flags = new ApptDBRecordFlags();

        int start, end;
        Calendar cal = Calendar.getInstance();
        // A leading -1 marks an untimed record. The minutes then stay 0, so both dates land at
        // midnight of the stored day.
        int time = in.readShort();
        if (time == -1) {
            isUntimed = true;
            start = 0;
            end = 0;
            in.readShort();  // ignore
        } else {
            isUntimed = false;
            // For a stored 870, the lines below set hour 870/60 = 14 and minute 870%60 = 30.
            start = AbstractRecord.toMinutes(time);
            end = AbstractRecord.toMinutes(in.readShort());
        }

        startDate = AbstractRecord.readDate(in);
        cal.setTime(startDate);
        cal.set(Calendar.HOUR_OF_DAY, start/60);
        cal.set(Calendar.MINUTE, start%60);
        startDate = cal.getTime();
        // The end date is built from a copy of the start date, so it falls on the same day with
        // only the hour and minute replaced.
        endDate = new Date(startDate.getTime());
        cal.setTime(endDate);
        cal.set(Calendar.HOUR_OF_DAY, end/60);
        cal.set(Calendar.MINUTE, end%60);
        endDate = cal.getTime();

        // From here the section order mirrors writeData, and each section is read only when its
        // flag is set.
        flags.readData(in);

        in.read();
        if (flags.alarm) {
            isAlarmed = true;
            alarmAdvanceTime = in.read();
            alarmAdvanceUnit = in.read();
        } else {
            isAlarmed = false;
            alarmAdvanceTime = 0;
            alarmAdvanceUnit = 0;
        }
        if (flags.repeat) {
            repeatType = in.read();
            // Skips the zero byte written before the end date; the read after repeatStartWeek
            // skips the one written after it.
            in.read();
            repeatEndDate = AbstractRecord.readDate(in);
            repeatFrequency = in.read();
            repeatOn = in.read();
            repeatStartWeek = in.read();
            in.read();
        } else {
            // Resets every repeat field so nothing from an earlier read remains. repeatFrequency
            // becomes 0 here, unlike its default of 1.
            repeatType = REPEAT_TYPE_NO_REPEAT;
            repeatEndDate = null;
            repeatFrequency = 0;
            repeatOn = 0;
            repeatStartWeek = 0;
        }
        if (flags.exception) {
            exceptionsNum = in.readShort();
            // A fresh vector replaces the old one, so exceptions added earlier through the setters
            // or an earlier read are dropped.
            dateExceptions = new Vector(exceptionsNum);
            for (int i = 0; i < exceptionsNum; i++) {
                dateExceptions.addElement(AbstractRecord.readDate(in));
            }
        } else {
            exceptionsNum = 0;
            dateExceptions = new Vector();
        }
        // Unlike the other sections, description and note are left unchanged when their flag is
        // absent, so an object read twice can keep text from the first read.
        if (flags.description) {
            description = AbstractRecord.readCString(in);
        }
        if (flags.note) {
            note = AbstractRecord.readCString(in);
        }
    }

    /**
     * Format a DateRecord object as a String.
     */
    public String toString() {
        return "Date Book record: " + super.toString();
    }

    /**
     * Maps each set bit of the weekly mask to its day name, Sunday first.
     */
    String[] getRepeatOnText() {
        int [] days = getRepeatOn();
        String [] daysText = new String[days.length];
        for (int i = 0; i < daysText.length; i++) {
            daysText[i] = dayText[days[i]];
        }
        return daysText;
    }

    public String toFormattedString() {
        String repeatOnString = "", exceptions = "";
        // repeatOn is read as a day mask for weekly records and as week*7+day for monthly-by-day
        // ones. Every other type shows just its numeric code.
        switch (getRepeatType()) {
            case REPEAT_TYPE_WEEKLY: {
                String [] repeatOnDays = getRepeatOnText();
                for (int i = 0; i < repeatOnDays.length; i++) {
                    repeatOnString += repeatOnDays[i] + " ";
                }
                break;
            }
            case REPEAT_TYPE_MONTHLY_BY_DAY: {
                // For repeatOn 17 this yields "Third Wednesday".
                repeatOnString = getWeekText(getRepeatOnWeek())
                               + " " + getDayText(getRepeatOnDay());
                break;
            }
            default: {
                repeatOnString = ""+getRepeatType();
            }
        }
        for (int i = 0; i < dateExceptions.size(); i++) {
            exceptions += "    " + dateExceptions.elementAt(i) + "\n";
        }
        // alarmAdvanceUnit, repeatType and repeatStartWeek are looked up in the text tables, so a
        // value outside its table's range throws instead of printing.
        return "Date Book record: {\r\n"
             + "  startDate: " + getStartDate() + "\r\n"
             + "  endDate: " + getEndDate() + "\r\n"
             + "  isUntimed: " + getIsUntimed() + "\r\n"
             + "  isAlarmed: " + getIsAlarmed() + "\r\n"
             + "  alarmAdvanceTime: " + getAlarmAdvanceTime() + "\r\n"
             + "  alarmAdvanceUnit: " + getAlarmUnitText(getAlarmAdvanceUnit()) + "\r\n"
             + "  isRepeating: " + getIsRepeating() + "\r\n"
             + "  repeatType: " + getRepeatTypeText(getRepeatType()) + "\r\n"
             + "  repeatEndDate: " + getRepeatEndDate() + "\r\n"
             + "  repeatFrequency: " + getRepeatFrequency() + "\r\n"
             + "  repeatOn: " + repeatOnString + "\r\n"
             + "  repeatStartWeek: " + getWeekText(getRepeatStartWeek()) + "\r\n"
             + "  exceptions: \r\n" + exceptions
             + "  description: " + getDescription() + "\r\n"
             + "  note: " + getNote() + "\r\n"
             + '}' + "\r\n"
             + super.toFormattedString();
    }
}
