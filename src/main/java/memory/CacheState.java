package memory;

/** The type of StorageLimitPolicy.cacheSize, which nothing assigns. */
public final class CacheState {
}
