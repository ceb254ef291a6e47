/*
 * Kind of a chat as stored in ChatInfo.kind.
 */
package app.telegram;

public enum ChatKind {
    BOT,
    PRIVATE,
    GROUP,
    CHANNEL,
    SECRET;

    ChatKind() {
    }
}
