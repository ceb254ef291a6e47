/*
 * Ties an ImageLoader, held only weakly, to system memory callbacks and to network monitoring.
 * onTrimMemory and onLowMemory pass the trim level to both memory caches, startNetworkObserver
 * installs a connectivity observer once, and release tears everything down. Each callback that
 * finds the loader collected calls release, so the listener detaches itself once its loader is
 * gone. Every entry point is synchronized on the listener, so trims, observer setup and release
 * never interleave.
 */
package app.imageloader;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;

import kotlin.Lazy;
import kotlin.Unit;
import cache.MemoryCaches;
import androidx.core.content.ContextCompat;
import core.ConnectivityObserver;
import loader.ImageLoader;
import network.NetworkObserver;
import support.StubHandler;

import java.lang.ref.WeakReference;

public final class MemoryTrimListener implements ComponentCallbacks2 {

    /**
     * The reference is weak so that this registered callback does not keep the loader alive;
     * release clears it.
     */
    public final WeakReference ownerRef;

    public Context appContext;

    public NetworkObserver networkMonitor;

    /**
     * Starts true and is overwritten from the observer's state when an observer is installed.
     */
    public boolean networkAvailable;

    /**
     * Makes release idempotent: once this is set, later calls return at once.
     */
    public boolean released;

    public MemoryTrimListener(ImageLoader loader) {
        this.ownerRef = new WeakReference(loader);
        this.networkAvailable = true;
    }

    /**
     * Creates the network observer at most once while the loader is alive. A ConnectivityObserver,
     * with this listener passed in, is used only when the loader's allowMemoryCache option is on,
     * a ConnectivityManager exists and the permission check returns 0. In every other case,
     * including an exception while building it, a StubHandler is used instead.
     */
    public final synchronized void startNetworkObserver() {
        NetworkObserver observer;
        ImageLoader loader = (ImageLoader) this.ownerRef.get();
        Unit result = null;
        if (loader != null) {
            if (this.networkMonitor == null) {
                if (loader.options.allowMemoryCache) {
                    Context applicationContext = loader.appContext;
                    ConnectivityManager connectivityManager = ContextCompat.getSystemService(applicationContext, ConnectivityManager.class);
                    if (connectivityManager != null && ContextCompat.checkSelfPermission(applicationContext, "android.permission.ACCESS_NETWORK_STATE") == 0) {
                        try {
                            observer = new ConnectivityObserver(connectivityManager, this);
                        } catch (Exception ignored) {
                            observer = new StubHandler(21);
                        }
                    } else {
                        observer = new StubHandler(21);
                    }
                } else {
                    observer = new StubHandler(21);
                }
                this.networkMonitor = observer;
                // The starting availability is read from whichever observer was chosen.
                this.networkAvailable = observer.isAvailable();
            }
            result = Unit.INSTANCE;
        }
        // A null result means the weak reference was empty, so the listener releases itself.
        if (result == null) {
            release();
        }
    }

    /**
     * Unregisters from the app context if one was set, stops the network observer and clears the
     * loader reference.
     */
    public final synchronized void release() {
        if (this.released) {
            return;
        }
        this.released = true;
        Context context = this.appContext;
        if (context != null) {
            context.unregisterComponentCallbacks(this);
        }
        NetworkObserver observer = this.networkMonitor;
        if (observer != null) {
            observer.stop();
        }
        this.ownerRef.clear();
    }

    @Override
    public final synchronized void onConfigurationChanged(Configuration configuration) {
        if (((ImageLoader) this.ownerRef.get()) == null) {
            release();
        }
    }

    @Override
    public final synchronized void onLowMemory() {
        // Low memory is handled as a trim at level 80, taking the same path as a system trim.
        onTrimMemory(80);
    }

    @Override
    public final synchronized void onTrimMemory(int level) {
        ImageLoader loader = (ImageLoader) this.ownerRef.get();
        Unit result = null;
        if (loader != null) {
            Lazy lazyCaches = loader.memoryCache;
            if (lazyCaches != null) {
                MemoryCaches caches = (MemoryCaches) lazyCaches.getValue();
                if (caches != null) {
                    caches.primary.trim(level);
                    caches.secondary.trim(level);
                }
            }
            result = Unit.INSTANCE;
        }
        if (result == null) {
            release();
        }
    }
}
