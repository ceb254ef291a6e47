/*
 * Category of message content that MessageMediaMapper assigns; OTHER covers content it does not
 * match.
 */
package app.telegram;

public enum MediaType {
    TEXT,
    PHOTO,
    VIDEO,
    ANIMATION,
    DOCUMENT,
    AUDIO,
    VOICE,
    STICKER,
    POLL,
    OTHER;

    MediaType() {
    }
}
