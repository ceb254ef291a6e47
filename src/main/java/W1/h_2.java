package W1;

import java.util.List;

import kotlin.collections.ArraysKt;

/** Name adapter: array helpers of kotlin.collections. */
public final class h_2 {
    public static List m0(Object[] elements) {
        return ArraysKt.filterNotNull(elements);
    }

    public static List o0(Object[] elements) {
        return ArraysKt.toList(elements);
    }
}
