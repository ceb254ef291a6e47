/*
 * The anonymous subclass makes a single distinct Key object, which is enough because keys compare
 * by identity.
 */
package coroutines.context;

/** Holder of the key the interceptor element is found under. */
public final class ContinuationInterceptor {
    public static final Key<Interceptor> Key = new Key<Interceptor>() {
    };

    private ContinuationInterceptor() {
    }
}
