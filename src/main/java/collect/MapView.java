/*
 * One set type that serves as either the entry view or the key view of an OrderedMap. Both views
 * share size, emptiness, clearing and iteration with the backing map, refuse additions, and write
 * removals straight through, so removing from a view drops entries from the map.
 */
package collect;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import kotlin.collections.AbstractMutableSet;
import kotlin.jvm.internal.Intrinsics;

public final class MapView extends AbstractMutableSet {
    // 0 views the map's entries, any other value views its keys
    public final int kind;
    public final OrderedMap backing;

    public MapView(OrderedMap om, int map) {
        this.kind = map;
        Intrinsics.checkNotNullParameter(om, "backing");
        this.backing = om;
    }

    @Override public final boolean add(Object object) {
        if (this.kind == 0)
            Intrinsics.checkNotNullParameter((Map.Entry) object, "element");
        // Neither view supports adding; in entry mode a null element fails the null check before
        // the unsupported-operation error.
        throw new UnsupportedOperationException(); }

    @Override public final boolean addAll(Collection collection) {
        Intrinsics.checkNotNullParameter(collection, "elements");
        throw new UnsupportedOperationException(); }

    /**
     * Clears the whole map, values included, in either mode.
     */
    @Override public final void clear() { this.backing.clear(); }

    @Override public final boolean contains(Object object) {
        if (this.kind != 0)
            return this.backing.containsKey(object);
        // A non-entry object can never be in the entry view, so it returns false instead of
        // failing a cast.
        if (!(object instanceof Map.Entry))
            return false;
        Map.Entry entry = (Map.Entry) object;
        Intrinsics.checkNotNullParameter(entry, "element");
        return this.backing.containsEntry(entry);
    }

    @Override public boolean containsAll(Collection collection) {
        // Key mode uses the inherited loop over contains; entry mode hands the whole batch to
        // containsAllEntries.
        if (this.kind != 0)
            return super.containsAll(collection);
        Intrinsics.checkNotNullParameter(collection, "elements");
        return this.backing.containsAllEntries(collection);
    }

    @Override public final boolean isEmpty() { return this.backing.isEmpty(); }

    @Override public final Iterator iterator() {
        return new MapIterator(this.backing, this.kind == 0 ? 0 : 1);
    }

    @Override public final boolean remove(Object object) {
        OrderedMap orderedMap = this.backing;
        if (this.kind != 0) {
            orderedMap.checkIsMutable();
            int idx = orderedMap.indexOfKey(object);
            if (idx < 0)
                return false;
            orderedMap.removeEntryAt(idx);
            return true;
        }
        if (!(object instanceof Map.Entry))
            return false;
        Map.Entry entry = (Map.Entry) object;
        Intrinsics.checkNotNullParameter(entry, "element");
        orderedMap.checkIsMutable();
        // An entry is removed only when its key is present and the stored value equals its value:
        // with {a=1}, removing a=2 returns false and keeps the map, while removing a=1 empties it.
        int idx = orderedMap.indexOfKey(entry.getKey());
        if (idx >= 0) {
            Object[] values = orderedMap.valuesArray;
            Intrinsics.checkNotNull(values);
            if (Intrinsics.areEqual(values[idx], entry.getValue())) {
                orderedMap.removeEntryAt(idx);
                return true;
            }
        }
        return false;
    }

    /**
     * removeAll and retainAll check mutability once before the inherited per-element loops.
     */
    @Override public final boolean removeAll(Collection collection) {
        Intrinsics.checkNotNullParameter(collection, "elements");
        this.backing.checkIsMutable();
        return super.removeAll(collection);
    }

    @Override public final boolean retainAll(Collection collection) {
        Intrinsics.checkNotNullParameter(collection, "elements");
        this.backing.checkIsMutable();
        return super.retainAll(collection);
    }

    @Override public final int getSize() { return this.backing.size; }
}
