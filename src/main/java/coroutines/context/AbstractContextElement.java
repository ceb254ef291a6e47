/*
 * A context that holds just one element, matched to a key by equals. get and minusKey compare
 * against that key, and fold applies the operation once.
 */
package coroutines.context;

import kotlin.jvm.functions.Function2;

/// Base for context elements that keep their own key.
public abstract class AbstractContextElement implements Element {
    
    public final Key key;
    
    public AbstractContextElement(Key key) {
        this.key = key;
    }
    
    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        // Adding the empty context returns this. Otherwise every element of the other context is
        // folded onto this one with contextFolder, so on equal keys the other context's element
        // replaces this one.
        return context == EmptyContext.INSTANCE ? this : (CoroutineContext) context.fold(this, ContextCombiner.contextFolder);
    }
    
    @Override
    public CoroutineContext minusKey(Key key) {
        return this.key.equals(key) ? EmptyContext.INSTANCE : this;
    }
    
    @Override
    public final Key getKey() {
        return key;
    }
    
    @Override
    public Element get(Key key) {
        return this.key.equals(key) ? this : null;
    }
    
    @Override
    public final <R> R fold(R initial, Function2<R, Element, R> operation) {
        return operation.invoke(initial, this);
    }
}
