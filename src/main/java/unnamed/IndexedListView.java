/*
 * Presents an IndexedSource as an indexed list whose element reads go straight to the source.
 */
package unnamed;

public final class IndexedListView extends AbstractIndexedList {
    public final IndexedSource source;

    public IndexedListView(int index, IndexedSource indexedSource) {
        // The source's size is read once here; the index argument is passed through unchanged.
        super(indexedSource.size(), index);
        this.source = indexedSource;
    }

    @Override // unnamed.AbstractIndexedList
    public final Object get(int i) {
        return this.source.get(i);
    }
}
