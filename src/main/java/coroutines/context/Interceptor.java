package coroutines.context;

/** The element that intercepts continuations; a combined context keeps it outermost. */
public interface Interceptor extends Element {
}
