/*
 * Immutable holder of a byte array, a separate length and a last flag; the array is stored, not
 * copied.
 */
package unnamed;

public final class ByteChunk {
    public final byte[] data;
    public final int length;
    public final boolean last;

    public ByteChunk(byte[] data, int length, boolean last) {
        this.length = length;
        this.data = data;
        this.last = last;
    }
}
