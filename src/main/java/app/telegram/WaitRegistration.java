/*
 * Authorization state carrying the terms-of-service text shown while an account still has to
 * register. equals, hashCode and toString are all based on that text.
 */
package app.telegram;

import kotlin.jvm.internal.Intrinsics;

public final class WaitRegistration extends AuthState {

    /**
     * Filled from the terms of service in TelegramClient.onAuthorizationState, which passes an
     * empty string when there are none.
     */
    public final String termsText;

    public WaitRegistration(String termsText) {
        this.termsText = termsText;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WaitRegistration)) {
            return false;
        }
        WaitRegistration other = (WaitRegistration) obj;
        if (!Intrinsics.areEqual(this.termsText, other.termsText)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        int hashCode = this.termsText.hashCode();
        return hashCode;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("WaitRegistration(termsText=");
        sb.append(this.termsText);
        sb.append(")");
        return sb.toString();
    }

}
