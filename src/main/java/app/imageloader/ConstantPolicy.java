/*
 * A MemoryPolicy whose answers are fixed when it is built: matches and isAvailable both return the
 * enabled flag and ignore the size.
 */
package app.imageloader;

import app.view.measure.Size;

public final class ConstantPolicy implements MemoryPolicy {

    public final boolean enabled;

    public ConstantPolicy(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final boolean matches(Size size) {
        return this.enabled;
    }

    @Override
    public final boolean isAvailable() {
        return this.enabled;
    }
}
