package coroutines.context;

/** The key an element is found under; keys are compared by identity. */
public interface Key<E extends Element> {
}
