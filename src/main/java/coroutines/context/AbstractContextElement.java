package coroutines.context;

import h2.p_2;

/// Base for context elements that keep their own key.
public abstract class AbstractContextElement implements Element {
    
    public final Key key;
    
    public AbstractContextElement(Key key) {
        this.key = key;
    }
    
    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        return a.a_2.T(this, context);
    }
    
    @Override
    public CoroutineContext minusKey(Key key) {
        return a.a_2.L(this, key);
    }
    
    @Override
    public final Key getKey() {
        return key;
    }
    
    @Override
    public Element get(Key key) {
        return a.a_2.v(this, key);
    }
    
    /**
     * An element is a one-item context: fold calls the operation exactly once, with the initial
     * value and this element.
     */
    @Override
    public final Object fold(Object initial, p_2 operation) {
        return operation.i(initial, this);
    }
}
