/*
 * Holds String-to-Boolean flags, with ordering chosen by the constructor; AlarmDispatcher uses
 * access order. The typed overrides answer false, null or the given default for a key or value of
 * the wrong type instead of reaching the map.
 */
package app.alarm2;

import java.util.LinkedHashMap;
import java.util.Map;

/* Map of String keys to Boolean flags that drops its eldest entry beyond 256 entries. */
public final class BooleanLruMap extends LinkedHashMap {
    public BooleanLruMap(int i, float f, boolean z) {
        super(i, f, z);
    }

    @Override
    public final boolean containsKey(Object obj) {
        // A non-String key can never be present, so false is returned at once.
        if (obj instanceof String) {
            return super.containsKey((String) obj);
        }
        return false;
    }

    @Override
    public final boolean containsValue(Object obj) {
        if (obj instanceof Boolean) {
            return super.containsValue((Boolean) obj);
        }
        return false;
    }

    @Override
    public final Object get(Object obj) {
        if (obj instanceof String) {
            return (Boolean) super.get((String) obj);
        }
        return null;
    }

    @Override
    public final Object getOrDefault(Object obj, Object obj2) {
        // For a non-String key the default comes back unchanged without a lookup.
        if (obj instanceof String) {
            return (Boolean) super.getOrDefault((String) obj, (Boolean) obj2);
        }
        return obj2;
    }

    @Override
    public final Object remove(Object obj) {
        if (obj instanceof String) {
            return (Boolean) super.remove((String) obj);
        }
        return null;
    }

    /**
     * Runs after each insertion, so the 257th put drops the eldest entry and the size stays at
     * 256; with access order that is the entry least recently read or written.
     */
    @Override
    public final boolean removeEldestEntry(Map.Entry entry) {
        return size() > 256;
    }

    @Override
    public final boolean remove(Object obj, Object obj2) {
        if (obj instanceof String) {
            // True only when the key is a String, the value is a Boolean and the map actually
            // removed the matching pair.
            return (!(obj2 instanceof Boolean) || !super.remove((String) obj, (Boolean) obj2)) ? false : true;
        }
        return false;
    }
}
