package common;

/** One side of a Size: a pixel length (DimensionPx) or the undefined marker (DimensionUndefined). */
public abstract class Dimension {
}
