/*
 * Presents a list view over an interleaved array, exposing one slot of every pair starting at an
 * offset, and reports itself as partial.
 */
package unnamed;

import java.util.Objects;

public final class EntryArrayList extends IndexedSource {
    public final transient Object[] elements;
    public final transient int length;
    public final transient int offset;

    /**
     * offset chooses the slot read within each pair. length counts the pairs exposed, not the
     * array slots.
     */
    public EntryArrayList(Object[] objArr, int i, int i2) {
        this.elements = objArr;
        this.offset = i;
        this.length = i2;
    }

    @Override // unnamed.IndexedSource
    public final boolean isPartial() {
        return true;
    }

    // Reads every second slot of the backing array, starting at the offset.
    @Override // java.util.List
    public final Object get(int i) {
        // The bounds check uses the pair count. For offset 1 and length 3, index 2 reads slot 5
        // and index 3 is rejected.
        DpConverter.checkIndex(i, this.length);
        Object obj = this.elements[(i * 2) + this.offset];
        // A null slot throws NullPointerException instead of being returned.
        Objects.requireNonNull(obj);
        return obj;
    }

    @Override // java.util.Collection, java.util.List
    public final int size() {
        return this.length;
    }
}
