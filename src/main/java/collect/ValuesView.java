/*
 * Mutable collection view of an OrderedMap's values: lookups, size, iteration, clearing and
 * removal act on the backing map, while adding is refused because a value alone has no key.
 */
package collect;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public final class ValuesView extends AbstractCollection<Object> implements Collection<Object>, kotlin.jvm.internal.markers.KMutableCollection {
    public ValuesView(OrderedMap om) {
        Intrinsics.checkNotNullParameter(om, "backing");
        this.backing = om;
    }

    public final OrderedMap backing;

    public boolean add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean addAll(Collection<?> elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        throw new UnsupportedOperationException();
    }

    @Override
    public void clear() {
        this.backing.clear();
    }

    @Override
    public boolean contains(Object obj) {
        return this.backing.containsValue(obj);
    }

    @Override
    public int size() {
        return this.backing.size;
    }

    @Override
    public boolean isEmpty() {
        return this.backing.isEmpty();
    }

    @Override
    public Iterator<Object> iterator() {
        OrderedMap om = this.backing;
        om.getClass();
        // Mode 2 yields values, beside modes 0 and 1 used by the entry and key views.
        MapIterator itr = new MapIterator(om, 2);
        return itr;
    }

    @Override
    public boolean remove(Object obj) {
        OrderedMap om = this.backing;
        om.checkIsMutable();
        // Removes only the one entry at the index indexOfValue gives, key included: in {a=1, b=1},
        // remove(1) drops one of them and the size goes from 2 to 1.
        int idx = om.indexOfValue(obj);
        if (idx < 0) {
            return false;
        }
        om.removeEntryAt(idx);
        return true;
    }

    /**
     * Bulk removals check mutability before the inherited loop, which removes through the
     * iterator.
     */
    @Override
    public boolean removeAll(Collection<?> elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        this.backing.checkIsMutable();
        return super.removeAll(elements);
    }

    @Override
    public boolean retainAll(Collection<?> elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        this.backing.checkIsMutable();
        return super.retainAll(elements);
    }
}
