package coroutines.context;

import h2.p_2;

/// A coroutine context, an indexed set of Element instances.
public interface CoroutineContext {
    CoroutineContext plus(CoroutineContext context);
    CoroutineContext minusKey(Key key);
    /**
     * Looks up an element by key; EmptyContext answers null for every key.
     */
    Element get(Key key);
    Object fold(Object initial, p_2 operation);
}
