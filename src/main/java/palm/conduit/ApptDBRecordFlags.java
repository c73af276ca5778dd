/*
 * Packs six appointment flags into one byte: description is bit 2, then come exception, note,
 * repeat and alarm, and when is bit 7. Bits 0 and 1 are written as zero and ignored on read.
 */
package palm.conduit;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class ApptDBRecordFlags {
  boolean description = false;
  boolean exception = false;
  boolean note = false;
  boolean repeat = false;
  boolean alarm = false;
  boolean when = false;

  void readData (DataInputStream in) throws IOException {
    // At end of stream read returns -1, which stays -1 under every right shift, so every flag
    // reads true.
    int flags = in.read ();
    flags >>= 2;

    description = ((flags & 1) == 1);
    flags >>= 1;

    exception = ((flags & 1) == 1);
    flags >>= 1;

    note = ((flags & 1) == 1);
    flags >>= 1;

    repeat = ((flags & 1) == 1);
    flags >>= 1;

    alarm = ((flags & 1) == 1);
    flags >>= 1;

    when = ((flags & 1) == 1);
  }

  void writeData (DataOutputStream out) throws IOException {
    byte flags = 0;

    if (when) flags |= 1;
    flags <<= 1;

    if (alarm) flags |= 1;
    flags <<= 1;

    if (repeat) flags |= 1;
    flags <<= 1;

    if (note) flags |= 1;
    flags <<= 1;

    if (exception) flags |= 1;
    flags <<= 1;

    if (description) flags |= 1;
    flags <<= 2;

    out.write (flags);
  }
}
