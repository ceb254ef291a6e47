/*
 * Static forwarders: a is null-aware equality; b, d and e throw when the value is null, with d and
 * e naming the expression or parameter in the message; h always throws the uninitialized-property
 * error.
 */
package i2;

import kotlin.jvm.internal.Intrinsics;

/** Name adapter: the short names the code uses for Kotlin's {@link Intrinsics}. */
public final class h_2 {
    private h_2() {
    }

    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void b(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void d(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void e(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static void h(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
