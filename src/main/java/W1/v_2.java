package W1;

import kotlin.collections.MapsKt;

/** Name adapter: map helpers of kotlin.collections. */
public final class v_2 {
    public static int S(int expectedSize) {
        return MapsKt.mapCapacity(expectedSize);
    }
}
