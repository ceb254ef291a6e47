package a1;

import android.graphics.Bitmap;

import coil.size.Size;
import coil.transform.RoundedCornersTransformation;
import kotlin.coroutines.Continuation;

/** Name adapter: Coil's {@link RoundedCornersTransformation} (a final class, hence delegation). */
public final class b_2 implements c_2 {
    private final RoundedCornersTransformation transformation = new RoundedCornersTransformation();

    @Override
    public String getCacheKey() {
        return transformation.getCacheKey();
    }

    @Override
    public Object transform(Bitmap input, Size size, Continuation<? super Bitmap> completion) {
        return transformation.transform(input, size, completion);
    }
}
