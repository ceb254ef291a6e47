/*
 * Returns the first letter or digit of a word as a Character, or null when the word has none:
 * "(team)" gives 't', while "--" and "" give null; the case is left unchanged.
 */
package alarmui;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FirstLetterFn extends Lambda implements Function1 {
    public static final FirstLetterFn INSTANCE = new FirstLetterFn(1);

    public FirstLetterFn(int arity) {
        super(arity);
    }

    @Override
    public Object invoke(Object obj) {
        String word = (String) obj;
        Intrinsics.checkNotNullParameter(word, "word");
        for (int i = 0; i < word.length(); i++) {
            char ch = word.charAt(i);
            if (Character.isLetterOrDigit(ch))
                return ch;
        }
        return null;
    }
}
