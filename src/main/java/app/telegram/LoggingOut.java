/*
 * Auth state with no data, shared as the single INSTANCE.
 */
package app.telegram;

public final class LoggingOut extends AuthState {
    public static final LoggingOut INSTANCE = new LoggingOut();
}
