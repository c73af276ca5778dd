/*
 * Runs this class's main in a child JVM through run and checks, line by line, what that JVM
 * printed to standard output. formatBytes is checked directly in this JVM.
 */
package palm.conduit;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import org.junit.Test;

/**
 * The sync log: entries reach the Logger one a line, and formatBytes.
 */
public class LogTest extends HandheldTestCase {

  /** Logs the entries that the test reads back from this JVM's standard output. */
  public static void main(String[] args) {
    Log.AddEntry("plain entry", Log.SYNC_WARNING, false);
    Log.sunwAddEntry("stamped entry", true);
  }

  @Test
  public void entriesAreLoggedOneALineTheDetailedOneWithItsTimeStamp() throws Exception {
    long start = System.currentTimeMillis();
    run(LogTest.class);
    String[] lines = output.split("\n");
    assertEquals(output, 2, lines.length);
    assertEquals("plain entry", lines[0]);
    assertTrue(lines[1], lines[1].startsWith("stamped entry, "));
    // The default SimpleDateFormat pattern has no seconds, so the parsed stamp can lie up to a
    // minute before start. That is why the check allows 60000 ms of slack.
    Date stamp = new SimpleDateFormat().parse(lines[1].substring("stamped entry, ".length()));
    assertTrue(stamp.getTime() > start - 60000 && stamp.getTime() <= System.currentTimeMillis());
  }

  @Test
  public void formatBytesWritesSixteenBytesALineInTwoHexDigits() {
    byte[] bytes = new byte[17];
    bytes[0] = 0x01;
    bytes[1] = (byte)0xAB;
    bytes[16] = (byte)0xFF;
    // Seventeen bytes give one full line of sixteen and a second line with the last byte. Each
    // byte is two lowercase hex digits and a space, and each line ends in a newline.
    assertEquals("01 ab 00 00 00 00 00 00 00 00 00 00 00 00 00 00 \nff \n", Log.formatBytes(bytes));
    assertEquals("", Log.formatBytes(new byte[0]));
  }
}
