/*
 * One iterator class with two behaviours chosen by the constructor: mode 0 walks a view hierarchy
 * depth-first in pre-order, and mode 1 maps each element of a Sequence through a Function1. The
 * stack field holds an ArrayList of parent iterators in mode 0 and the function in mode 1, so how
 * it is cast depends on mode. In both modes hasNext only asks the current iterator. next in mode 0
 * keeps that answer correct by climbing to a parent with children left. remove always throws
 * UnsupportedOperationException.
 */
package app.ui;

import androidx.core.view.ViewGroupKt;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;
import kotlin.collections.CollectionsKt;

public final class ViewTreeIterator implements Iterator, kotlin.jvm.internal.markers.KMappedMarker {
    // 0: depth-first walk over a view tree, 1: mapping over a sequence
    public final int mode;
    public Iterator current;
    // mode 0: stack of parent iterators; mode 1: the mapping function
    public final Object stack;

    /**
     * Starts from an iterator over the top-level elements; each yielded ViewGroup has its children
     * visited right after it.
     */
    public ViewTreeIterator(Iterator current) {
        this.mode = 0;
        this.stack = new ArrayList();
        this.current = current;
    }

    public ViewTreeIterator(kotlin.sequences.Sequence sequence, kotlin.jvm.functions.Function1 transformer) {
        this.mode = 1;
        this.stack = transformer;
        this.current = sequence.iterator();
    }

    @Override
    public final boolean hasNext() {
        switch (this.mode) {
            case 0: {
                return this.current.hasNext();
            }
            default: {
                return this.current.hasNext();
            }
        }
    }

    @Override
    public final Object next() {
        switch (this.mode) {
            case 0: {
                // Example: top level [A with children B and C, then D]. next returns A and
                // descends, then B (C remains), then C and climbs back to the top level, then D;
                // the stack is now empty, so hasNext turns false.
                final Object next = this.current.next();
                Iterator castToViewGroup = null;
                ViewGroup viewGroup;
                if (next instanceof ViewGroup) {
                    viewGroup = (ViewGroup)next;
                }
                else {
                    viewGroup = null;
                }
                if (viewGroup != null) {
                    castToViewGroup = ViewGroupKt.iterator(viewGroup);
                }
                // A ViewGroup with at least one child makes its child iterator current and saves
                // the parent iterator; an empty ViewGroup is treated like a leaf.
                if (castToViewGroup != null && castToViewGroup.hasNext()) {
                    ((ArrayList)this.stack).add(this.current);
                    this.current = castToViewGroup;
                }
                else {
                    // Climb back up to the nearest parent that still has children left
                    while (!this.current.hasNext()) {
                        // The loop stops with an exhausted current only when the stack is empty,
                        // which ends the walk.
                        if (((ArrayList)this.stack).isEmpty()) {
                            break;
                        }
                        this.current = (Iterator)CollectionsKt.last((ArrayList)this.stack);
                        if (((ArrayList)this.stack).isEmpty()) {
                            throw new NoSuchElementException("List is empty.");
                        }
                        ((ArrayList)this.stack).remove(CollectionsKt.getLastIndex((ArrayList)this.stack));
                    }
                }
                return next;
            }
            default: {
                // The function is applied lazily, once per next call, to the sequence's next
                // element.
                return ((kotlin.jvm.functions.Function1) this.stack).invoke(this.current.next());
            }
        }
    }

    @Override
    public final void remove() {
        switch (this.mode) {
            default: {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
            case 0: {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        }
    }
}
