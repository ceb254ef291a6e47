/*
 * Orders two objects by one of two schemes chosen by kind. Kind 0 applies a given comparator to
 * ChatInfo values and breaks its ties by lowercased title. Every other kind orders MaterialButtons
 * by their state and then by their position in the MaterialButtonToggleGroup held in source. Both
 * branches cast without checks, so kind must match the type of source and of the compared objects.
 */
package app.telegram;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import java.util.Comparator;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class OrderedComparator implements Comparator {
    public final int kind;
    /**
     * Holds the inner Comparator for kind 0, or the MaterialButtonToggleGroup for other kinds, and
     * is cast again on each call.
     */
    public final Object source;

    public OrderedComparator(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    public final int compare(Object left, Object right) {
        switch (kind) {
            case 0: {
                // сначала внутренний компаратор, при равенстве — заголовок без учёта регистра
                Comparator comparator = (Comparator) source;
                int res = comparator.compare(left, right);
                if (res == 0) {
                    String titleA = ((ChatInfo) left).title;
                    // Locale.ROOT makes the lowercasing independent of the device language, so
                    // ties sort the same on every device. For example, "alpha" and "Beta" become
                    // "alpha" and "beta" and compare negative.
                    Locale locale = Locale.ROOT;
                    String t1 = titleA.toLowerCase(locale);
                    Intrinsics.checkNotNullExpressionValue(t1, "toLowerCase(...)");
                    String titleB = ((ChatInfo) right).title;
                    String t2 = titleB.toLowerCase(locale);
                    Intrinsics.checkNotNullExpressionValue(t2, "toLowerCase(...)");
                    res = kotlin.comparisons.ComparisonsKt.compareValues(t1, t2);
                }
                return res;
            }
            default: {
                // кнопки группы: по флагу s, затем по нажатию, затем по порядку в группе
                MaterialButton btn1 = (MaterialButton) left;
                MaterialButton btn2 = (MaterialButton) right;
                // Boolean ordering puts false before true, so unchecked buttons sort ahead of
                // checked ones. Pressed state, and then child index, decide only among buttons
                // that are equal on the earlier key.
                int compareTo = Boolean.valueOf(btn1.isChecked()).compareTo(Boolean.valueOf(btn2.isChecked()));
                if (compareTo == 0) {
                    compareTo = Boolean.valueOf(btn1.isPressed()).compareTo(Boolean.valueOf(btn2.isPressed()));
                    if (compareTo == 0) {
                        MaterialButtonToggleGroup group = (MaterialButtonToggleGroup) source;
                        compareTo = Integer.valueOf(group.indexOfChild(btn1)).compareTo(Integer.valueOf(group.indexOfChild(btn2)));
                    }
                }
                return compareTo;
            }
        }
    }
}
