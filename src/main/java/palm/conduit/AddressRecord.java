/*
 * An address entry with name fields, five phones each tagged with a label id, postal fields, five
 * custom fields and a note; every field is a string where null means absent. writeData packs it as
 * a 4-byte word of label ids and the shown phone, then a 4-byte presence bitmap, then one zero
 * byte. After that comes each present field as a zero-terminated ISO-8859-1 string, and readData
 * reads the same layout back in the same order. Setters turn empty strings into null, so an empty
 * field is written as absent and read back as null.
 */
package palm.conduit;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class AddressRecord extends AbstractRecord {

  /**
   * One label id per phone slot, used as an index into phoneLabelText. Only the low 4 bits of each
   * are written.
   */
  private int [] phoneLabelId = { 0, 0, 0, 0, 0 };
  /**
   * Stored 1-based, so a new record shows its first phone. toFormattedString subtracts 1 and uses
   * the result as an index into phoneLabelText.
   */
  private int displayPhone = 1;
  private String name = null;
  private String firstName = null;
  private String company = null;
  /**
   * Phone and custom slots are indexed 0 to 4, and any other index throws
   * ArrayIndexOutOfBoundsException.
   */
  private String[] phones = { null, null, null, null, null };
  private String address = null;
  private String city = null;
  private String state = null;
  private String zipCode = null;
  private String country = null;
  private String[] customs = { null, null, null, null, null };
  private String note = null;

  /**
   * Label names are indexed by label id, so valid ids here are 0 to 7. Any other index throws
   * ArrayIndexOutOfBoundsException.
   */
  private static String[] phoneLabelText = {
    "Work", "Home", "Fax", "Other", "E-mail", "Main", "Pager", "Mobile"
  };

  public static String getPhoneLabelText (int i) {
    return phoneLabelText[i];
  }

  public int getPhoneLabelId (int i) {
    return phoneLabelId[i];
  }

  public void setPhoneLabelId (int i, int labelId) {
    phoneLabelId[i] = labelId;
  }

  public int getDisplayPhone () {
    return displayPhone;
  }

  public void setDisplayPhone (int displayPhone) {
    this.displayPhone = displayPhone;
  }

  public String getName () {
    return name;
  }

  public void setName (String name) {
    this.name = nullIfEmpty (name);
  }

  public String getFirstName () {
    return firstName;
  }

  public void setFirstName (String firstName) {
    this.firstName = nullIfEmpty (firstName);
  }

  public String getCompany () {
    return company;
  }

  public void setCompany (String company) {
    this.company = nullIfEmpty (company);
  }

  public String getPhone (int i) {
    return phones[i];
  }

  public void setPhone (int i, String phone) {
    phones[i] = nullIfEmpty (phone);
  }

  public String getAddress () {
    return address;
  }

  public void setAddress (String address) {
    this.address = nullIfEmpty (address);
  }

  public String getCity () {
    return city;
  }

  public void setCity (String city) {
    this.city = nullIfEmpty (city);
  }

  public String getState () {
    return state;
  }

  public void setState (String state) {
    this.state = nullIfEmpty (state);
  }

  public String getZipCode () {
    return zipCode;
  }

  public void setZipCode (String zipCode) {
    this.zipCode = nullIfEmpty (zipCode);
  }

  public String getCountry () {
    return country;
  }

  public void setCountry (String country) {
    this.country = nullIfEmpty (country);
  }

  public String getCustom (int i) {
    return customs[i];
  }

  public void setCustom (int i, String custom) {
    customs[i] = nullIfEmpty (custom);
  }

  /**
   * The title lives in custom slot 0, so it is flagged, written and read as customs[0].
   */
  public String getTitle () {
    return customs[0];
  }

  public void setTitle (String title) {
    setCustom (0, title);
  }

  public String getNote () {
    return note;
  }

  public void setNote (String note) {
    this.note = nullIfEmpty (note);
  }

  public void writeData (DataOutputStream out) throws IOException {
    // The word is built from the top down: displayPhone - 1 ends in bits 20 to 23, and
    // phoneLabelId[k] ends in bits 4k to 4k+3. With displayPhone 1 and labels {0, 1, 2, 7, 4} the
    // word is 0x00047210. readData undoes this, and displayPhone values 1 to 16 read back
    // unchanged.
    int options = (displayPhone & 0xF) - 1;
    int i = 5;
    for (i = 0; i < 5; i++) {
      options <<= 4;
      options |= (phoneLabelId[4-i] & 0xf);
    }
    out.writeInt (options);

    // Each field's bit is shifted in starting from the note, so the order comes out reversed. Bit
    // 0 is name, 1 firstName, 2 company, 3 to 7 phones[0..4], 8 address, 9 city, 10 state, 11
    // zipCode, 12 country, 13 to 17 customs[0..4] and 18 note. readData tests bit 0 first and then
    // shifts right, which matches this order.
    int flags = 0;
    if (note != null) flags |= 1;
    flags <<= 1;

    i = 5;
    while (i-- > 0) {
      if (customs[i] != null) flags |= 1;
      flags <<= 1;
    }
    if (country != null) flags |= 1;
    flags <<= 1;
    if (zipCode != null) flags |= 1;
    flags <<= 1;
    if (state != null) flags |= 1;
    flags <<= 1;
    if (city != null) flags |= 1;
    flags <<= 1;
    if (address != null) flags |= 1;
    flags <<= 1;

    i = 5;
    while (i-- > 0) {
      if (phones[i] != null) flags |= 1;
      flags <<= 1;
    }
    if (company != null) flags |= 1;
    flags <<= 1;
    if (firstName != null) flags |= 1;
    flags <<= 1;
    // There is no shift after the last field, so name stays in bit 0.
    if (name != null) flags |= 1;
    out.writeInt (flags);

    // A single zero byte sits between the bitmap and the strings; readData skips it with
    // in.read().
    out.write (0);

    // Strings follow in the order of the bitmap bits from 0 upward, each written only when
    // present. The reader depends on this order, so the bitmap and this sequence must change
    // together.
    if (name != null) {
      try {
        out.write (name.getBytes ("ISO-8859-1"));
      } catch (UnsupportedEncodingException e) {
        out.write (name.getBytes ());
        System.err.println ("UnsupportedEncodingException thrown:" + e.toString ());
      }
      out.write (0);
    }
    if (firstName != null) {
      try {
        out.write (firstName.getBytes ("ISO-8859-1"));
      } catch (UnsupportedEncodingException e) {
        out.write (firstName.getBytes ());
        System.err.println ("UnsupportedEncodingException thrown:" + e.toString ());
      }
      out.write (0);
    }
    if (company != null) {
      try {
        out.write (company.getBytes ("ISO-8859-1"));
      } catch (UnsupportedEncodingException e) {
        out.write (company.getBytes ());
        System.err.println ("UnsupportedEncodingException thrown:" + e.toString ());
      }
      out.write (0);
    }
    for (i = 0; i < 5; i++) {
      if (phones[i] != null) {
        try {
          out.write (phones[i].getBytes ("ISO-8859-1"));
        } catch (UnsupportedEncodingException e) {
          out.write (phones[i].getBytes ());
          System.err.println ("UnsupportedEncodingException thrown:" + e.toString ());
        }
        out.write (0);
      }
    }
    if (address != null) {
      try {
        out.write (address.getBytes ("ISO-8859-1"));
      } catch (UnsupportedEncodingException e) {
        out.write (address.getBytes ());
        System.err.println ("UnsupportedEncodingException thrown:" + e.toString ());
      }
      out.write (0);
    }
    if (city != null) {
      try {
        out.write (city.getBytes ("ISO-8859-1"));
      } catch (UnsupportedEncodingException e) {
        out.write (city.getBytes ());
        System.err.println ("UnsupportedEncodingException thrown:" + e.toString ());
      }
      out.write (0);
    }
    if (state != null) {
      try {
        out.write (state.getBytes ("ISO-8859-1"));
      } catch (UnsupportedEncodingException e) {
        out.write (state.getBytes ());
        System.err.println ("UnsupportedEncodingException thrown:" + e.toString ());
      }
      out.write (0);
    }
    if (zipCode != null) {
      try {
        out.write (zipCode.getBytes ("ISO-8859-1"));
      } catch (UnsupportedEncodingException e) {
        out.write (zipCode.getBytes ());
        System.err.println ("UnsupportedEncodingException thrown:" + e.toString ());
      }
      out.write (0);
    }
    if (country != null) {
      try {
        out.write (country.getBytes ("ISO-8859-1"));
      } catch (UnsupportedEncodingException e) {
        out.write (country.getBytes ());
        System.err.println ("UnsupportedEncodingException thrown:" + e.toString ());
      }
      out.write (0);
    }
    for (i = 0; i < 5; i++) {
      if (customs[i] != null) {
        try {
          out.write (customs[i].getBytes ("ISO-8859-1"));
        } catch (UnsupportedEncodingException e) {
          out.write (customs[i].getBytes ());
          System.err.println ("UnsupportedEncodingException thrown:" + e.toString ());
        }
        out.write (0);
      }
    }
    // Only the note goes through stringWithoutCarriageReturns, so its CRLF line breaks are written
    // as LF and read back as LF.
    if (note != null)
      writeCString (out, stringWithoutCarriageReturns (note));
  }

  public void readData (DataInputStream in) throws IOException {
    // Reads the lowest nibble first: phoneLabelId[0] to [4] come from bits 0 to 19, and the next
    // nibble plus 1 becomes displayPhone.
    int options = in.readInt ();
    int i;
    for (i = 0; i < 5; i++) {
      phoneLabelId[i] = options & 0xF;
      options >>>= 4;
    }
    displayPhone = (options & 0xF) + 1;

    int flags = in.readInt ();
    in.read ();//skip 0x00 byte;
    // Every field is assigned here, either read or set to null, so nothing left by an earlier
    // readData or setter survives.
    if ((flags & 1) == 1) {
      name = readCString (in);
    } else {
      name = null;
    }
    flags >>>= 1;
    if ((flags & 1) == 1) {
      firstName = readCString (in);
    } else {
      firstName = null;
    }
    flags >>>= 1;
    if ((flags & 1) == 1) {
      company = readCString (in);
    } else {
      company = null;
    }
    flags >>>= 1;
    for (i = 0; i < 5; i++) {
      if ((flags & 1) == 1) {
        phones[i] = readCString (in);
      } else {
        phones[i] = null;
      }
      flags >>>= 1;
    }
    if ((flags & 1) == 1) {
      address = readCString (in);
    } else {
      address = null;
    }
    flags >>>= 1;
    if ((flags & 1) == 1) {
      city = readCString (in);
    } else {
      city = null;
    }
    flags >>>= 1;
    if ((flags & 1) == 1) {
      state = readCString (in);
    } else {
      state = null;
    }
    flags >>>= 1;
    if ((flags & 1) == 1) {
      zipCode = readCString (in);
    } else {
      zipCode = null;
    }
    flags >>>= 1;
    if ((flags & 1) == 1) {
      country = readCString (in);
    } else {
      country = null;
    }
    flags >>>= 1;
    for (i = 0; i < 5; i++) {
      if ((flags & 1) == 1) {
        customs[i] = readCString (in);
      } else {
        customs[i] = null;
      }
      flags >>>= 1;
    }
    if ((flags & 1) == 1) {
      note = readCString (in);
    } else {
      note = null;
    }
    flags >>>= 1;
  }

  public String toString () {
    return "Address record: " +
         getFirstName () + " " + getName () + " " +
         super.toString ();
  }

  /**
   * Uses CRLF line ends, unlike the base part appended after it. Custom slots 1 to 4 are listed by
   * number because slot 0 is shown as the title.
   */
  public String toFormattedString () {
    return "Address record: {\r\n" +
         "  name: " + getName () + "\r\n" +
         "  firstName: " + getFirstName () + "\r\n" +
         "  title: " + getTitle () + "\r\n" +
         "  company: " + getCompany () + "\r\n" +
         "  " + AddressRecord.getPhoneLabelText (getPhoneLabelId(0)) + ": " + getPhone (0) + "\r\n" +
         "  " + AddressRecord.getPhoneLabelText (getPhoneLabelId(1)) + ": " + getPhone (1) + "\r\n" +
         "  " + AddressRecord.getPhoneLabelText (getPhoneLabelId(2)) + ": " + getPhone (2) + "\r\n" +
         "  " + AddressRecord.getPhoneLabelText (getPhoneLabelId(3)) + ": " + getPhone (3) + "\r\n" +
         "  " + AddressRecord.getPhoneLabelText (getPhoneLabelId(4)) + ": " + getPhone (4) + "\r\n" +
         "  displayPhone: " + AddressRecord.getPhoneLabelText (getDisplayPhone () - 1) + "\r\n" +
         "  address: " + getAddress () + "\r\n" +
         "  city: " + getCity () + "\r\n" +
         "  state: " + getState () + "\r\n" +
         "  zipCode: " + getZipCode () + "\r\n" +
         "  country: " + getCountry () + "\r\n" +
         "  custom1: " + getCustom (1) + "\r\n" +
         "  custom2: " + getCustom (2) + "\r\n" +
         "  custom3: " + getCustom (3) + "\r\n" +
         "  custom4: " + getCustom (4) + "\r\n" +
         "  note: " + getNote () + "\r\n" +
         "}\r\n" + super.toFormattedString ();
  }
}
