/*
 * Auth state that waits for the cloud password and carries a hint. Its equality, hash and text
 * form depend only on hint.
 */
package app.telegram;

import kotlin.jvm.internal.Intrinsics;

import util.StringUtil;

public final class WaitPassword extends AuthState {
    public final String hint;

    public WaitPassword(String hint) {
        this.hint = hint;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof WaitPassword)) {
            return false;
        } else {
            WaitPassword waitPassword = (WaitPassword) obj;
            if (!Intrinsics.areEqual(this.hint, waitPassword.hint)) {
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
        return StringUtil.appendAndBuild(new StringBuilder("WaitPassword(hint="), this.hint, ")");
    }
}
