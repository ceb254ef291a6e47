/*
 * The contract for obtaining a Size: resolve receives the caller's continuation.
 */
package app.view.measure;

import kotlin.coroutines.Continuation;

public interface SizeResolver {
    Object resolve(Continuation continuation);
}
