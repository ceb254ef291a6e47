/*
 * Starts watching at construction by registering a callback for internet-capable networks, and
 * stops when stop() unregisters it. On each network gained or lost, the callback recomputes
 * availability over all networks instead of trusting the one it was told about, since losing one
 * network can leave another connected. The result is written straight into the listener's
 * networkAvailable field on the thread the system delivers callbacks on.
 */
package core;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import app.imageloader.MemoryTrimListener;
import network.NetworkObserver;

/** Watches the system's networks and keeps the listener's networkAvailable flag up to date. */
public final class ConnectivityObserver implements NetworkObserver {
    private final ConnectivityManager manager;
    private final ConnectivityManager.NetworkCallback callback;

    public ConnectivityObserver(ConnectivityManager manager, MemoryTrimListener listener) {
        this.manager = manager;
        this.callback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                listener.networkAvailable = isAvailable();
            }

            @Override
            public void onLost(Network network) {
                listener.networkAvailable = isAvailable();
            }
        };
        NetworkRequest request = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build();
        manager.registerNetworkCallback(request, callback);
    }

    /** True when some network offers internet access. */
    @Override
    public boolean isAvailable() {
        for (Network network : manager.getAllNetworks()) {
            NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);
            // Capabilities can be null for a network that vanished between the two calls, so that
            // network is skipped.
            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void stop() {
        // After this the flag keeps its last value; unregistering a callback that is no longer
        // registered throws.
        manager.unregisterNetworkCallback(callback);
    }
}
