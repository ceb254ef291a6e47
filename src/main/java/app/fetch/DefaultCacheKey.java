/*
 * Subtype of ImageSource.Metadata, built with no arguments.
 */
package app.fetch;

import coil.decode.ImageSource;

public final class DefaultCacheKey extends ImageSource.Metadata {

    /**
     * Adds no state.
     */
    public DefaultCacheKey() {
    }
}
