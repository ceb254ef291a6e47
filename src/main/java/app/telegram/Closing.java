/*
 * Auth state with no data, shared as the single INSTANCE.
 */
package app.telegram;

public final class Closing extends AuthState {
    public static final Closing INSTANCE = new Closing();
}
