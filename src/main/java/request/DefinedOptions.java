/*
 * Holds a single public final field, set once in the constructor and read directly by request
 * code.
 */
package request;

import app.view.measure.SizeResolver;

/** The request options taken from the loader's defaults. */
public final class DefinedOptions {
    public final SizeResolver defaultSizeResolver;

    public DefinedOptions(SizeResolver defaultSizeResolver) {
        this.defaultSizeResolver = defaultSizeResolver;
    }
}
