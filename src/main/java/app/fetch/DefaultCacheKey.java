package app.fetch;

public final class DefaultCacheKey extends I2.l_2 {

    /**
     * Adds no state; every instance passes 0 to the superclass.
     */
    public DefaultCacheKey() {
        super(0);
    }
}
