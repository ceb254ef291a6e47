/*
 * Implemented by ConnectivityObserver, which starts watching when constructed and stops in stop().
 */
package network;

/** Tells whether a network is available, until stopped. */
public interface NetworkObserver {
    boolean isAvailable();

    void stop();
}
