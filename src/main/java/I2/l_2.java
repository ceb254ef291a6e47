package I2;

import java.util.List;

import coil.decode.ImageSource;
import kotlin.collections.CollectionsKt;

/**
 * Name adapter for static collection helpers the code calls under short names, and the
 * image-source metadata base that app/fetch extends (the int is R8's merged-class id, unused).
 */
public class l_2 extends ImageSource.Metadata {
    public l_2(int kind) {
        super();
    }

    public static List b(List builder) {
        return CollectionsKt.build(builder);
    }

    public static List o0(Object element) {
        return CollectionsKt.listOf(element);
    }
}
