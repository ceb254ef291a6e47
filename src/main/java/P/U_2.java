/*
 * Holds one static WeakHashMap, whose entries go away once their key is no longer strongly
 * referenced elsewhere.
 */
package P;

import java.util.WeakHashMap;

/** A per-view map that WindowInsetsCompat.ofView reads and does not use. */
public final class U_2 {
    public static final WeakHashMap a = new WeakHashMap();

    private U_2() {
    }
}
