/*
 * Supplies the two fold steps used with CoroutineContext.fold, chosen by kind. Kind 0 joins
 * elements into a string, and kind 1 adds an element to a context. The arity goes to Lambda, and
 * both static instances use 2.
 */
package coroutines.context;

import kotlin.jvm.functions.Function2;

import i2.h_2;

public final class ContextCombiner extends kotlin.jvm.internal.Lambda implements Function2 {
    
    /// Joins elements into a comma-separated string.
    public static final ContextCombiner stringFolder = new ContextCombiner(2, 0);
    
    /// Merges an element into an accumulated context.
    public static final ContextCombiner contextFolder = new ContextCombiner(2, 1);
    
    public final int kind;
    
    public ContextCombiner(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }
    
    @Override
    public final Object invoke(Object acc, Object element) {
        switch (kind) {
            case 0: {
                acc_string: {
                    var had = (String)acc;
                    var elem = (Element) element;
                    h_2.e(had, "acc");
                    h_2.e(elem, "element");
                    // The first element gets no separator. Folding A and then B from "" gives "A"
                    // and then "A, B".
                    if (had.length() == 0) return elem.toString();
                    return had + ", " + elem;
                }
            }
            default: {
                acc_context: {
                    var had  = (CoroutineContext)acc;
                    var elem = (Element) element;
                    h_2.e(had, "acc");
                    h_2.e(elem, "element");
                    // Removing the element's key first means a newer element replaces an older one
                    // with the same key, instead of both being kept.
                    var left = had.minusKey(elem.getKey());
                    CoroutineContext combined = elem;
                    // When the rest is non-empty, any ContinuationInterceptor in it is pulled out
                    // and made the first argument of the outermost CombinedContext. For example,
                    // acc {A, I} plus B gives CombinedContext(I, CombinedContext(B, {A})), while
                    // acc {I} plus B gives CombinedContext(I, B).
                    if (left != EmptyContext.INSTANCE) {
                        Interceptor interceptor =
                                (Interceptor)left.get(ContinuationInterceptor.Key);
                        if (interceptor == null) {
                            combined = new CombinedContext(elem, left);
                        } else {
                            var interceptorlessContext = left.minusKey(ContinuationInterceptor.Key);
                            if (interceptorlessContext == EmptyContext.INSTANCE) {
                                combined = new CombinedContext(interceptor, elem);
                            } else {
                                combined = new CombinedContext(interceptor,
                                                    new CombinedContext(elem, interceptorlessContext));
                            }
                        }
                    }
                    return combined;
                }
            }
        }
    }
}
