package X0;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.List;

import coil.request.ImageRequest;
import kotlin.collections.CollectionsKt;

/**
 * Name adapter: Coil's {@link ImageRequest.Builder} with the builder fields the code assigns: c the
 * data, E/G/I the placeholder/error/fallback drawables (D/F/H their resource ids, unused), m the
 * transformations.
 */
public final class h_2 {
    private final ImageRequest.Builder builder;
    public Object c;
    public Drawable E;
    public Drawable G;
    public Drawable I;
    public int D;
    public int F;
    public int H;
    public List m = CollectionsKt.emptyList();

    public h_2(Context context) {
        this.builder = new ImageRequest.Builder(context);
    }

    public void b(ImageView view) {
        builder.target(view);
    }

    public ImageRequest a() {
        return builder.data(c).placeholder(E).error(G).fallback(I).transformations(m).build();
    }
}
