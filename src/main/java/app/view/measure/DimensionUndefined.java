/*
 * The single shared Dimension meaning that no size is fixed. Size.UNDEFINED uses it for both width
 * and height.
 */
package app.view.measure;

import common.Dimension;

public final class DimensionUndefined extends Dimension {
    public static final DimensionUndefined INSTANCE;

    static {
        DimensionUndefined dimensionUndefined = new DimensionUndefined();
        INSTANCE = dimensionUndefined;
    }

    @Override
    public final String toString() {
        return "Dimension.Undefined";
    }
}
