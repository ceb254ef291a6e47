package W1;

import java.util.Iterator;

import kotlin.collections.CollectionsKt;
import kotlin.sequences.Sequence;

/** Name adapter: the sequence behind Iterable.asSequence() (the int is R8's merged-class id, unused). */
public final class p_2 implements Sequence {
    private final Iterable items;

    public p_2(int kind, Iterable items) {
        this.items = items;
    }

    @Override
    public Iterator iterator() {
        return CollectionsKt.asSequence(items).iterator();
    }
}
