package app.telegram;

/** Sign-in state published by TelegramClient.authStateFlow. */
public abstract class AuthState {
}
