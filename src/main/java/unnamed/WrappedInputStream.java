/*
 * InputStream that delegates reading, closing and input buffering to a SourceStream; single-byte
 * reads go through one reused one-byte array.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

public abstract class WrappedInputStream extends InputStream {

    public final byte[] singleByte = new byte[1];

    public final SourceStream source;

    /**
     * The default returns 0 without reading from the stream.
     */
    public int detectFormat(PushbackInputStream pushbackInputStream) throws IOException {
        return 0;
    }

    public int read() throws IOException {
        byte[] buffer = this.singleByte;
        if (read(buffer) == -1) {
            return -1;
        }
        // Masking with 0xff maps the signed byte to 0 through 255, so a byte of -1 returns 255 and
        // cannot be mistaken for the end marker.
        return buffer[0] & 0xff;
    }

    public int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    public int read(byte[] b, int off, int len) throws IOException {
        return this.source.read(b, off, len);
    }

    public WrappedInputStream(SourceStream source) {
        this.source = source;
    }

    public void close() throws IOException {
        this.source.close();
    }

    public void bufferInput(InputStream inputStream, int i) throws IOException {
        this.source.bufferInput(inputStream, i);
    }
}
