/*
 * Immutable loader settings with fixed defaults: network, memory and disk caching are all allowed,
 * parallelism is 4 and the policy is CachePolicy.RESPECT_PERFORMANCE. MemoryTrimListener reads
 * allowMemoryCache to decide whether to watch connectivity.
 */
package app.imageloader;

import app.fetch.CachePolicy;

public final class ImageOptions {

    public final boolean allowNetwork;

    public final boolean allowMemoryCache;

    public final boolean allowDiskCache;

    public final int maxParallelism;

    public final CachePolicy performanceMode;

    public ImageOptions() {
        CachePolicy memoryPolicy = CachePolicy.RESPECT_PERFORMANCE;
        this.allowNetwork = true;
        this.allowMemoryCache = true;
        this.allowDiskCache = true;
        this.maxParallelism = 4;
        this.performanceMode = memoryPolicy;
    }
}
