/*
 * Declares a closeable source with a read taking a sink and a byte count, plus a timeout accessor.
 */
package unnamed;

import java.io.Closeable;

public interface ByteSource extends Closeable {
    long read(gg sink, long byteCount);

    pm1 timeout();
}
