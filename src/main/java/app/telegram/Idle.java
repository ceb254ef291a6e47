/*
 * One shared instance stands for this state, so a comparison by identity or by class finds it.
 */
package app.telegram;

/** The state before TDLib has reported any. */
public final class Idle extends AuthState {
    public static final Idle INSTANCE = new Idle();
}
