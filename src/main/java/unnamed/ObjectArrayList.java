/*
 * Wraps an array as an indexed list starting at 0 and reads elements straight from the stored
 * array.
 */
package unnamed;

public final class ObjectArrayList extends AbstractIndexedList {
    /**
     * A shared empty instance; every get on it throws ArrayIndexOutOfBoundsException.
     */
    public static final ObjectArrayList EMPTY = new ObjectArrayList(new Object[0]);
    public final Object[] items;

    public ObjectArrayList(Object[] items) {
        super(items.length, 0);
        // The caller's array is kept by reference, so later writes to it show through get.
        this.items = items;
    }

    @Override // unnamed.AbstractIndexedList
    public final Object get(int i) {
        return this.items[i];
    }
}
