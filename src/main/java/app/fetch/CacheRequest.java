/*
 * Holds a cache policy and a coroutine Semaphore built from the given int as its permit count,
 * with no permits acquired at construction.
 */
package app.fetch;

import kotlinx.coroutines.sync.Semaphore;
import kotlinx.coroutines.sync.SemaphoreKt;

public final class CacheRequest {
    public final Semaphore memoryKey;
    public final CachePolicy cachePolicy;

    public CacheRequest(int memoryKey, CachePolicy cachePolicy) {
        this.cachePolicy = cachePolicy;
        this.memoryKey = SemaphoreKt.Semaphore(memoryKey, 0);
    }

    // All instances are equal to each other
    @Override
    public final boolean equals(Object o) {
        return o instanceof CacheRequest;
    }

    @Override
    public final int hashCode() {
        // Returns the same class hash for every instance, consistent with equals treating all
        // instances as equal.
        return CacheRequest.class.hashCode();
    }
}
