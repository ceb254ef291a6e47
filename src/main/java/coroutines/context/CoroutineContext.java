package coroutines.context;

import kotlin.jvm.functions.Function2;

/// A coroutine context, an indexed set of Element instances.
public interface CoroutineContext {
    CoroutineContext plus(CoroutineContext context);
    CoroutineContext minusKey(Key key);
    /**
     * Looks up an element by key; EmptyContext answers null for every key.
     */
    Element get(Key key);
    <R> R fold(R initial, Function2<R, Element, R> operation);
}
