package W1;

import java.util.Map;

import kotlin.collections.MapsKt;

/** Name adapter: the empty map. */
public final class s_2 {
    public static final Map e = MapsKt.emptyMap();
}
