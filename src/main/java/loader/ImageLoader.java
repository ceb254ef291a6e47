/*
 * Builds the loader's state and wires its MemoryTrimListener inside the constructor: the listener
 * gets the application context, is registered for component callbacks and is told to start
 * observing the network.
 */
package loader;

import android.content.Context;

import app.imageloader.ImageOptions;
import app.imageloader.MemoryTrimListener;
import kotlin.Lazy;

/**
 * An image loader's options and memory caches. It registers its MemoryTrimListener with the
 * application context and starts the listener's network observer.
 */
public final class ImageLoader {
    public final Context appContext;
    public final ImageOptions options;
    /** Its value is a cache.MemoryCaches, or null. */
    public final Lazy memoryCache;
    public final MemoryTrimListener systemCallbacks;

    public ImageLoader(Context context, ImageOptions options, Lazy memoryCache) {
        // The application context is kept so the loader does not hold an activity.
        this.appContext = context.getApplicationContext();
        this.options = options;
        // Lazy, so the caches are built only on first access.
        this.memoryCache = memoryCache;
        this.systemCallbacks = new MemoryTrimListener(this);
        systemCallbacks.appContext = appContext;
        // From here on, the system sends memory and configuration callbacks to the listener.
        appContext.registerComponentCallbacks(systemCallbacks);
        systemCallbacks.startNetworkObserver();
    }
}
