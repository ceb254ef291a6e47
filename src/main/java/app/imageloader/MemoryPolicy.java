/*
 * Decides whether an image size qualifies and whether the policy currently applies.
 */
package app.imageloader;

import app.view.measure.Size;

public interface MemoryPolicy {

    boolean isAvailable();

    boolean matches(Size size);
}
