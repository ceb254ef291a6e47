/*
 * Wraps a fresh MutableStateFlow, seeded with value (which may be null), in an s_2.
 */
package u2;

import kotlinx.coroutines.flow.StateFlowKt;

/** Name adapter: the MutableStateFlow(value) builder. */
public final class t_2 {
    public static s_2 a(Object value) {
        return new s_2(StateFlowKt.MutableStateFlow(value));
    }
}
