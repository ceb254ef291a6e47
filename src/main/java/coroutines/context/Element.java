/*
 * An element is itself a context, so it can stand alone wherever a context is expected.
 */
package coroutines.context;

/** A context element: a one-item context found under its key. */
public interface Element extends CoroutineContext {
    Key getKey();
}
