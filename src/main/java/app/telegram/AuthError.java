/*
 * Auth state that carries an error message. Its equality, hash and text form depend only on
 * message, so two errors with the same text are equal.
 */
package app.telegram;

import kotlin.jvm.internal.Intrinsics;

import util.StringUtil;

/** Состояние ошибки с текстом сообщения. */
public final class AuthError extends AuthState {
    public final String message;

    public AuthError(String message) {
        this.message = message;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof AuthError)) {
            return false;
        } else {
            AuthError authError = (AuthError) obj;
            if (!Intrinsics.areEqual(this.message, authError.message)) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public final int hashCode() {
        // Calls message.hashCode() directly, so hashing expects a non-null message, while equals
        // accepts null through Intrinsics.areEqual.
        return this.message.hashCode();
    }

    @Override
    public final String toString() {
        return StringUtil.appendAndBuild(new StringBuilder("Error(message="), this.message, ")");
    }
}
