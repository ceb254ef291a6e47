package app.fetch;

public final class CacheRequest {
    public final z2.i_2 memoryKey;
    public final CachePolicy cachePolicy;

    public CacheRequest(int memoryKey, CachePolicy cachePolicy) {
        this.cachePolicy = cachePolicy;
        int defaultValue = z2.j.a;
        this.memoryKey = new z2.i_2(memoryKey, 0);
    }

    // All instances are equal to each other
    @Override
    public final boolean equals(Object o) {
        return o instanceof CacheRequest;
    }

    /**
     * Since every instance equals every other, the hash must be the same for all; the class hash
     * keeps that contract.
     */
    @Override
    public final int hashCode() {
        return CacheRequest.class.hashCode();
    }
}
