/*
 * Buffers bytes written to it and sends each completed line to Log, as a sync warning when built
 * as an error stream and as plain text otherwise. A newline triggers flush without being stored. A
 * full 1024-byte buffer is flushed before the next byte is stored, so long lines arrive as several
 * entries.
 */
package palm.conduit;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

class ConduitStream extends OutputStream {

    boolean isErrStream;
    byte[] buff = new byte[1024];
    int index = 0;

    ConduitStream(boolean isErr) {
        isErrStream = isErr;
    }

    public void write(int b) throws IOException {
        char c = (char) b;
        // flush buffer on newline
        if (c == '\n') {
            flush();
        } else {
            // flush buffer if full
            if (index > 1023) {
                // index reaches 1024 only after 1024 stored bytes, so a 1025th byte without a
                // newline logs the first 1024 as one entry.
                flush();
            }
            // add char to buffer
            buff[index++] = (byte) c;
        }
    }

    public void write(byte[] b) throws IOException {
        for (int i=0; i < b.length; i++) {
            write(b[i]);
        }
    }

    public void write(byte[] b, int off, int len) throws IOException {
        for (int i = off; (i-off) < len; i++) {
            write(b[i]);
        }
    }

    public void flush() throws IOException {
        if (index > 0) {
            String s;
            try {
                s = new String(buff, 0, index, "ISO-8859-1");
            } catch(UnsupportedEncodingException e) {
		s = new String(buff, 0, index);
		System.err.println("UnsupportedEncodingException thrown: "+ e.toString());
	    }
            index = 0;
            // send string to the log
            if (isErrStream) {
                Log.AddEntry(s, Log.SYNC_WARNING, false);
            } else {
                Log.AddEntry(s, Log.TEXT, false);
            }
        }
    }

    public void close() throws IOException {
        // no-op
    }

}
