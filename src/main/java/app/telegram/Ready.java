/*
 * Auth state with no data, shared as the single INSTANCE.
 */
package app.telegram;

public final class Ready extends AuthState {
    public static final Ready INSTANCE = new Ready();
}
