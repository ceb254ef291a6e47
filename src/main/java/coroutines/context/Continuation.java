/*
 * Exposes a coroutine's context and takes the result it resumes with.
 */
package coroutines.context;

public interface Continuation {
    CoroutineContext getContext();
    void resumeWith(Object result);
}
