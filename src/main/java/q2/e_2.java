package q2;

import java.util.List;

import kotlin.text.StringsKt;

/** Name adapter: string helpers of kotlin.text. */
public final class e_2 {
    public static CharSequence G0(CharSequence text) {
        return StringsKt.trim(text);
    }

    public static List<String> B0(CharSequence text, char[] delimiters) {
        return StringsKt.split(text, delimiters, false, 0);
    }

    public static boolean n0(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }

    public static String F0(int n, String text) {
        return StringsKt.take(text, n);
    }
}
