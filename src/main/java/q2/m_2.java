package q2;

import kotlin.text.StringsKt;

/** Name adapter: string helpers of kotlin.text. */
public final class m_2 {
    public static boolean i0(CharSequence text) {
        return StringsKt.isBlank(text);
    }
}
