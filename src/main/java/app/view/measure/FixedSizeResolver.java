/*
 * Resolves to Size.UNDEFINED at once, without suspending or using the continuation. The size never
 * varies, so any two instances are equal and share a hashCode.
 */
package app.view.measure;

import kotlin.jvm.internal.Intrinsics;

import kotlin.coroutines.Continuation;

public final class FixedSizeResolver implements SizeResolver {
    public final Size size = Size.UNDEFINED;

    @Override
    public final Object resolve(Continuation continuation) {
        return this.size;
    }

    public final boolean equals(Object obj) {
        return this == obj || ((obj instanceof FixedSizeResolver) && Intrinsics.areEqual(this.size, ((FixedSizeResolver) obj).size));
    }

    public final int hashCode() {
        return this.size.hashCode();
    }
}
