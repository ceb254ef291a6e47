/*
 * Keeps keys and values in two parallel arrays, with live entries in slots 0 to size-1 and every
 * slot from size on null. Lookups scan linearly with Objects.equals, so null keys and values work
 * and each lookup costs time proportional to size. addKey only places the key; the value slot at
 * the returned index stays null until something writes valuesArray there.
 */
package collect;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.Objects;

/**
 * Core of a map that keeps its entries in insertion order: key i is stored with value i. Removing
 * an entry moves the later ones up. EMPTY is read-only.
 */
public final class OrderedMap {
    /** Shared read-only empty map; every change to it throws. */
    public static final OrderedMap EMPTY = new OrderedMap(true);

    /**
     * Both arrays start at 8 slots and always grow together, so an index is valid in both.
     */
    public Object[] keysArray = new Object[8];
    public Object[] valuesArray = new Object[8];
    public int size;
    private final boolean readOnly;

    public OrderedMap() {
        this(false);
    }

    private OrderedMap(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void checkIsMutable() {
        if (readOnly) {
            throw new UnsupportedOperationException();
        }
    }

    /** Appends the key and returns its index, or -(index + 1) when it is already present. */
    public int addKey(Object key) {
        checkIsMutable();
        int index = indexOfKey(key);
        if (index >= 0) {
            // A negative result marks an existing key: at index 2 it returns -3, and -(index + 1)
            // keeps index 0 apart from a fresh insert at 0.
            return -(index + 1);
        }
        if (size == keysArray.length) {
            // Full arrays double, 8 to 16 to 32; nothing ever shrinks them.
            keysArray = Arrays.copyOf(keysArray, size * 2);
            valuesArray = Arrays.copyOf(valuesArray, size * 2);
        }
        keysArray[size] = key;
        return size++;
    }

    public void clear() {
        checkIsMutable();
        // Clearing the slots drops the references so the old keys and values can be collected.
        Arrays.fill(keysArray, 0, size, null);
        Arrays.fill(valuesArray, 0, size, null);
        size = 0;
    }

    public boolean isEmpty() {
        return size == 0;
    }

    public boolean containsKey(Object key) {
        return indexOfKey(key) >= 0;
    }

    public boolean containsValue(Object value) {
        return indexOfValue(value) >= 0;
    }

    public int indexOfKey(Object key) {
        for (int i = 0; i < size; i++) {
            if (Objects.equals(keysArray[i], key)) {
                return i;
            }
        }
        return -1;
    }

    public int indexOfValue(Object value) {
        for (int i = 0; i < size; i++) {
            if (Objects.equals(valuesArray[i], value)) {
                return i;
            }
        }
        return -1;
    }

    public void removeEntryAt(int index) {
        checkIsMutable();
        // index must be below size; moved counts the later entries, e.g. size 5 and index 1 move
        // 3.
        int moved = size - index - 1;
        System.arraycopy(keysArray, index + 1, keysArray, index, moved);
        System.arraycopy(valuesArray, index + 1, valuesArray, index, moved);
        size--;
        // The freed last slot is nulled to keep every slot from size on null.
        keysArray[size] = null;
        valuesArray[size] = null;
    }

    /** True when the entry's key is present with an equal value. */
    public boolean containsEntry(Map.Entry entry) {
        int index = indexOfKey(entry.getKey());
        return index >= 0 && Objects.equals(valuesArray[index], entry.getValue());
    }

    /**
     * An empty collection gives true; any element that is not a Map.Entry gives false.
     */
    public boolean containsAllEntries(Collection entries) {
        for (Object entry : entries) {
            if (!(entry instanceof Map.Entry) || !containsEntry((Map.Entry) entry)) {
                return false;
            }
        }
        return true;
    }
}
