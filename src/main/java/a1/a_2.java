package a1;

import android.graphics.Bitmap;

import coil.size.Size;
import coil.transform.CircleCropTransformation;
import kotlin.coroutines.Continuation;

/** Name adapter: Coil's {@link CircleCropTransformation} (a final class, hence delegation). */
public final class a_2 implements c_2 {
    private final CircleCropTransformation transformation = new CircleCropTransformation();

    @Override
    public String getCacheKey() {
        return transformation.getCacheKey();
    }

    @Override
    public Object transform(Bitmap input, Size size, Continuation<? super Bitmap> completion) {
        return transformation.transform(input, size, completion);
    }
}
