/*
 * A positive pixel length. The constructor rejects 0 and negative values with
 * IllegalArgumentException. Equality and hashCode use px alone, and toString prints only the
 * number, such as "42".
 */
package app.view.measure;

import common.Dimension;

public final class DimensionPx extends Dimension {
    public final int px;

    public DimensionPx(int i) {
        this.px = i;
        if (i <= 0) {
            throw new IllegalArgumentException("px must be > 0.".toString());
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof DimensionPx) && this.px == ((DimensionPx) obj).px;
    }

    @Override
    public final int hashCode() {
        return this.px;
    }

    @Override
    public final String toString() {
        return String.valueOf(this.px);
    }
}
