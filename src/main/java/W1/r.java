package W1;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Name adapter: the empty list. */
public final class r {
    public static final List e = CollectionsKt.emptyList();
}
