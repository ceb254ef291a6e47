/*
 * A width and height pair of Dimension values with value equality. UNDEFINED uses the shared
 * undefined dimension for both sides.
 */
package app.view.measure;

import common.Dimension;

import kotlin.jvm.internal.Intrinsics;

public final class Size {
    public static final Size UNDEFINED;
    public final Dimension height;
    public final Dimension width;

    static {
        DimensionUndefined dimensionUndefined = DimensionUndefined.INSTANCE;
        UNDEFINED = new Size(dimensionUndefined, dimensionUndefined);
    }

    /**
     * The first argument is the width and the second the height.
     */
    public Size(Dimension dimension, Dimension dimension2) {
        this.width = dimension;
        this.height = dimension2;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Size)) {
            return false;
        }
        Size size = (Size) obj;
        return Intrinsics.areEqual(this.width, size.width) && Intrinsics.areEqual(this.height, size.height);
    }

    public final int hashCode() {
        // Computed as width hash times 31 plus height hash, so swapping width and height usually
        // changes the hash.
        return this.height.hashCode() + (this.width.hashCode() * 31);
    }

    public final String toString() {
        // With pixel dimensions this prints as, for example, "Size(width=100, height=200)".
        return "Size(width=" + this.width + ", height=" + this.height + ')';
    }
}
