/*
 * Kotlin one-argument function object that puts a bullet and a space in front of a non-null
 * string, so "Fix" becomes "• Fix". The shared INSTANCE means no new object is needed for each
 * use.
 */
package app.update;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class BulletPrefixLambda extends Lambda implements Function1 {
    public static final BulletPrefixLambda INSTANCE = new BulletPrefixLambda(1);

    public BulletPrefixLambda(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object obj) {
        String it = (String) obj;
        Intrinsics.checkNotNullParameter(it, "it");
        return "• ".concat(it);
    }
}
