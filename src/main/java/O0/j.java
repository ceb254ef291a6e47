package O0;

import coil.ImageLoader;
import coil.request.Disposable;
import coil.request.ImageRequest;

/** Name adapter: a Coil {@link ImageLoader} under the short name the code uses. */
public final class j {
    private final ImageLoader loader;

    public j(ImageLoader loader) {
        this.loader = loader;
    }

    public Disposable b(ImageRequest request) {
        return loader.enqueue(request);
    }
}
