/*
 * Iterator over OrderedMap's parallel arrays: index is the next slot to read and lastIndex the
 * slot next() just returned, which remove() deletes before stepping index back.
 */
package collect;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.NoSuchElementException;

/** Walks an OrderedMap in insertion order, yielding entries (kind 0), keys (1) or values (2). */
public final class MapIterator implements Iterator<Object> {
    private final OrderedMap map;
    private final int kind;
    private int index;
    /**
     * -1 means there is no entry to remove, both before the first next() and after each remove().
     */
    private int lastIndex = -1;

    public MapIterator(OrderedMap map, int kind) {
        this.map = map;
        this.kind = kind;
    }

    @Override
    public boolean hasNext() {
        return index < map.size;
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        lastIndex = index++;
        switch (kind) {
            case 0:
                // The entry is a snapshot: setValue on it throws, and it does not follow later
                // changes to the map.
                return new AbstractMap.SimpleImmutableEntry<>(map.keysArray[lastIndex], map.valuesArray[lastIndex]);
            case 1:
                return map.keysArray[lastIndex];
            // Any kind other than 0 or 1 yields values.
            default:
                return map.valuesArray[lastIndex];
        }
    }

    /** Removes the entry the last next() returned. */
    @Override
    public void remove() {
        if (lastIndex < 0) {
            throw new IllegalStateException("next() has not been called");
        }
        map.removeEntryAt(lastIndex);
        // Later entries moved up one slot, so the next one now sits at lastIndex: with three
        // entries, two next() calls leave index at 2, remove() sets it to 1, and next() returns
        // the former third entry.
        index = lastIndex;
        lastIndex = -1;
    }
}
