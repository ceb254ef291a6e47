package coroutines.context;

import kotlin.jvm.functions.Function2;

import i2.h_2;

import java.io.Serializable;

/// An empty coroutine context.
public final class EmptyContext implements CoroutineContext, Serializable {
    
    /**
     * ContextCombiner tests emptiness by identity against this instance, so use it rather than new
     * instances.
     */
    public static final EmptyContext INSTANCE = new EmptyContext();
    
    /// Returns the given context.
    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        h_2.e(context, "context");
        return context;
    }
    
    /// Does nothing, returns itself.
    @Override
    public final CoroutineContext minusKey(Key key) {
        h_2.e(key, "key");
        return this;
    }
    
    @Override
    public final Element get(Key key) {
        h_2.e(key, "key");
        return null;
    }
    
    @Override
    public final int hashCode() {
        return 0;
    }
    
    @Override
    public final String toString() {
        return "EmptyCoroutineContext";
    }
    
    /// Does nothing, returns the initial value.
    @Override
    public final <R> R fold(R initial, Function2<R, Element, R> operation) {
        // The operation is never called, so folding an empty context yields initial unchanged.
        return initial;
    }

    /// Deserializing yields the shared instance, so identity checks against it still hold.
    private Object readResolve() {
        return INSTANCE;
    }
}
