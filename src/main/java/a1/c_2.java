package a1;

import coil.transform.Transformation;

/** Name adapter: Coil's {@link Transformation}, the element type of the transformation lists. */
public interface c_2 extends Transformation {
}
