/*
 * Auth state with no data, shared as the single INSTANCE.
 */
package app.telegram;

public final class WaitPhoneNumber extends AuthState {
    public static final WaitPhoneNumber INSTANCE = new WaitPhoneNumber();
}
