package W1;

import kotlin.collections.CollectionsKt;

/** Name adapter: collection helpers of kotlin.collections. */
public final class k {
    public static int H0(Iterable items) {
        return CollectionsKt.collectionSizeOrDefault(items, 10);
    }
}
