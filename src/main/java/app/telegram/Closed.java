/*
 * Auth state with no data, shared as the single INSTANCE.
 */
package app.telegram;

public final class Closed extends AuthState {
    public static final Closed INSTANCE = new Closed();
}
