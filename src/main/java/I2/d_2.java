/*
 * Static forwarding helpers with no shared state. Y, t and p pass straight through to Kotlin's
 * Result and Closeable support, and y passes through to the project's view-binding lookup. W does
 * its own parsing of a rule's keyword text.
 */
package I2;

import android.view.View;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Locale;

import kotlin.ResultKt;
import kotlin.io.CloseableKt;
import util.ViewBindingUtil;

/**
 * Name adapter for static helpers the code calls under short names; each hands on to the library
 * or project member it stands for. {@link #W} is the app's own keyword split.
 */
public final class d_2 {
    private d_2() {
    }

    public static void Y(Object result) {
        ResultKt.throwOnFailure(result);
    }

    public static Object t(Throwable exception) {
        return ResultKt.createFailure(exception);
    }

    public static void p(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }

    public static View y(View root, int id) {
        return ViewBindingUtil.findChildViewById(root, id);
    }

    /**
     * A rule's keyword list: the words between commas (also semicolons and line breaks), trimmed
     * and lower-cased with {@link Locale#ROOT}, empty words dropped.
     */
    public static ArrayList W(String keywords) {
        ArrayList<String> words = new ArrayList<>();
        // For example, "Fire, ;ALARM\n smoke" splits into "Fire", " ", "ALARM" and " smoke".
        // Trimming, lower-casing and dropping the blank piece give [fire, alarm, smoke]. An empty
        // string yields an empty list, and a null argument throws NullPointerException here.
        for (String word : keywords.split("[,;\n]")) {
            // ROOT keeps the lower-casing independent of the device language, so a Turkish locale
            // does not turn "I" into a dotless i.
            String trimmed = word.trim().toLowerCase(Locale.ROOT);
            if (!trimmed.isEmpty()) {
                words.add(trimmed);
            }
        }
        return words;
    }
}
