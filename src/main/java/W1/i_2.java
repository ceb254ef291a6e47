package W1;

import java.util.Comparator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/** Name adapter: collection helpers of kotlin.collections (mask 62: only the separator is given). */
public final class i_2 {
    public static String P0(Iterable items, CharSequence separator, CharSequence prefix, CharSequence postfix, Function1 transform, int mask) {
        return CollectionsKt.joinToString(items, separator, "", "", -1, "...", null);
    }

    public static Object M0(List items) {
        return CollectionsKt.firstOrNull(items);
    }

    public static Object Q0(List items) {
        return CollectionsKt.last(items);
    }

    public static <T> List<T> T0(Iterable<? extends T> items, Comparator<? super T> comparator) {
        return CollectionsKt.sortedWith(items, comparator);
    }
}
