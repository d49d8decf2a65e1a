/*
 * Presents the keys of a SortedMap as a SortedSet on top of KeySetBase, answering ordering queries
 * from the backing map. headSet, subSet and tailSet wrap the corresponding submap views in new
 * SortedKeySet instances with the same owner, so they stay backed by the original map.
 */
package unnamed;

import java.util.Comparator;
import java.util.SortedMap;
import java.util.SortedSet;

public class SortedKeySet extends KeySetBase implements SortedSet {
    public final ContainerMap owner;

    public SortedKeySet(ContainerMap owner, SortedMap sortedMap) {
        super(owner, sortedMap);
        this.owner = owner;
    }

    /**
     * Casts the base class's map field; this class's constructor always supplies a SortedMap.
     */
    public SortedMap sortedMap() {
        return (SortedMap) this.map;
    }

    @Override // java.util.SortedSet
    public final Comparator comparator() {
        // A null result means the map orders keys naturally, per the SortedMap contract.
        return sortedMap().comparator();
    }

    @Override // java.util.SortedSet
    public final Object first() {
        // Throws NoSuchElementException when the map is empty, as firstKey does; last behaves the
        // same way through lastKey.
        return sortedMap().firstKey();
    }

    @Override // java.util.SortedSet
    public SortedSet headSet(Object toElement) {
        return new SortedKeySet(this.owner, sortedMap().headMap(toElement));
    }

    @Override // java.util.SortedSet
    public final Object last() {
        return sortedMap().lastKey();
    }

    @Override // java.util.SortedSet
    public SortedSet subSet(Object fromElement, Object toElement) {
        return new SortedKeySet(this.owner, sortedMap().subMap(fromElement, toElement));
    }

    @Override // java.util.SortedSet
    public SortedSet tailSet(Object fromElement) {
        return new SortedKeySet(this.owner, sortedMap().tailMap(fromElement));
    }
}
