package W1;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Name adapter: collection helpers of kotlin.collections. */
public final class j {
    public static <T> List<T> F0(T[] elements) {
        return CollectionsKt.listOf(elements);
    }

    public static int E0(List items) {
        return CollectionsKt.getLastIndex(items);
    }
}
