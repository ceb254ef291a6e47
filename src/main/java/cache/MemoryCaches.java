/*
 * Pairs two caches behind one Trimmable interface, so a memory-pressure callback can pass the same
 * trim level to each. Both references are fixed at construction.
 */
package cache;

/** The loader's two memory caches: primary (strong references) and secondary (weak references). */
public final class MemoryCaches {
    /** A cache that can shrink itself for a ComponentCallbacks2 trim level. */
    public interface Trimmable {
        void trim(int level);
    }

    public final Trimmable primary;
    public final Trimmable secondary;

    public MemoryCaches(Trimmable primary, Trimmable secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }
}
