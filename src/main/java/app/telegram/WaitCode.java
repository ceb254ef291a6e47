/*
 * Auth state that waits for a login code and carries a hint. Its equality, hash and text form
 * depend only on hint.
 */
package app.telegram;

import kotlin.jvm.internal.Intrinsics;

import util.StringUtil;

public final class WaitCode extends AuthState {
    public final String hint;

    public WaitCode(String hint) {
        this.hint = hint;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof WaitCode)) {
            return false;
        } else {
            WaitCode waitCode = (WaitCode) obj;
            if (!Intrinsics.areEqual(this.hint, waitCode.hint)) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public final int hashCode() {
        // Calls hint.hashCode() directly, so hashing needs a non-null hint, while equals accepts
        // null.
        return this.hint.hashCode();
    }

    @Override
    public final String toString() {
        return StringUtil.appendAndBuild(new StringBuilder("WaitCode(hint="), this.hint, ")");
    }
}
