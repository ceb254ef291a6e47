/*
 * Failed DownloadResult that carries a non-null, readable reason; equality and hashing depend on
 * the reason alone, so two failures with the same text are equal.
 */
package app.update;

import util.StringUtil;

import kotlin.jvm.internal.Intrinsics;

public final class Failure extends DownloadResult {
    public final String reason;

    public Failure(String reason) {
        // A null reason throws here, so hashCode never sees null.
        Intrinsics.checkNotNullParameter(reason, "reason");
        this.reason = reason;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Failure)) {
            return false;
        }
        return Intrinsics.areEqual(this.reason, ((Failure) obj).reason);
    }

    @Override
    public final int hashCode() {
        return this.reason.hashCode();
    }

    @Override
    public final String toString() {
        return StringUtil.appendAndBuild(new StringBuilder("Failure(reason="), this.reason, ")");
    }
}
