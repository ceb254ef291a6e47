/*
 * Raw Comparator over ChatInfo objects; anything else fails with ClassCastException.
 */
package compare;

import app.telegram.ChatInfo;

import java.util.Comparator;

/** Compares by one selected key; kind 2: chat order, highest first. */
public final class SelectorComparator implements Comparator {
    public final int kind;

    public SelectorComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object a, Object b) {
        // Comparing b with a sorts descending: orders 5 and 3 give a negative result for a = 5, so
        // it comes first; Long.compare avoids the overflow of subtraction.
        return Long.compare(((ChatInfo) b).order, ((ChatInfo) a).order);
    }
}
