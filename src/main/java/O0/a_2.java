package O0;

import android.content.Context;

import coil.Coil;

/** Name adapter: Coil's singleton image loader. */
public final class a_2 {
    public static j a(Context context) {
        return new j(Coil.imageLoader(context));
    }
}
