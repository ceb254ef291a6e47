/*
 * Holds no state besides kind, so any number of instances behave alike and stop can be called any
 * number of times.
 */
package support;

import network.NetworkObserver;

/** Network observer used when connectivity cannot be watched: always available, nothing to stop. */
public final class StubHandler implements NetworkObserver {
    public final int kind;

    public StubHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public void stop() {
    }
}
