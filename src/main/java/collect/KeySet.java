/*
 * Mutable set of an OrderedMap's keys: every read and write goes straight to the backing map, so
 * changes show both ways and nothing is stored here. Bulk operations call backing.checkIsMutable
 * first, then use the inherited loops, which work through add, remove and the iterator.
 */
package collect;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;

import kotlin.collections.AbstractMutableSet;
import kotlin.jvm.internal.Intrinsics;

public final class KeySet extends AbstractMutableSet implements Serializable {
    public static final KeySet EMPTY = new KeySet(OrderedMap.EMPTY);

    public final OrderedMap backing;

    public KeySet() {
        this(new OrderedMap());
    }

    public KeySet(OrderedMap om) {
        Intrinsics.checkNotNullParameter(om, "backing");
        this.backing = om;
    }

    @Override
    public boolean add(Object obj) {
        // A change is reported only when addKey returns a non-negative result.
        return this.backing.addKey(obj) >= 0;
    }

    @Override
    public boolean addAll(Collection elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        this.backing.checkIsMutable();
        return super.addAll(elements);
    }

    public void clear() {
        this.backing.clear();
    }

    @Override
    public boolean contains(Object obj) {
        return this.backing.containsKey(obj);
    }

    @Override
    public int getSize() {
        return this.backing.size;
    }

    public boolean isEmpty() {
        return this.backing.isEmpty();
    }

    @Override
    public Iterator<Object> iterator() {
        OrderedMap om = this.backing;
        om.getClass();
        // Mode 1 is the same mode MapView's key view uses.
        MapIterator itr = new MapIterator(om, 1);
        return itr;
    }

    @Override
    public boolean remove(Object obj) {
        OrderedMap om = this.backing;
        om.checkIsMutable();
        // An absent key returns false and leaves the map untouched; otherwise the whole entry,
        // value included, is removed.
        int idx = om.indexOfKey(obj);
        if (idx < 0) {
            return false;
        }
        om.removeEntryAt(idx);
        return true;
    }

    @Override
    public boolean removeAll(Collection elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        this.backing.checkIsMutable();
        return super.removeAll(elements);
    }

    @Override
    public boolean retainAll(Collection elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        this.backing.checkIsMutable();
        return super.retainAll(elements);
    }
}
