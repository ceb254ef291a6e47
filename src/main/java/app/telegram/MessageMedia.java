/*
 * Describes a message's content for display: media type, text, preview file id and optional mini
 * thumbnail bytes. equals and hashCode compare the thumbnail by content, so two instances built
 * from separate arrays holding the same bytes are equal.
 */
package app.telegram;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

import util.StringUtil;

/** Тип, текст и превью сообщения. */
public final class MessageMedia {

    /** Тип медиа. */
    public final MediaType type;

    /**
     * Set by MessageMediaMapper to the message text, caption, sticker emoji or poll question, and
     * to "" when that is absent.
     */
    public final String text;

    /** Id файла превью ([TdApi.File]), 0 — превью нет. */
    public final int previewFileId;

    /** Байты `TdApi.Minithumbnail.data` или null. */
    public final byte[] miniThumbnail;

    public MessageMedia(MediaType type, String text, int previewFileId, byte[] miniThumbnail) {
        this.type = type;
        this.text = text;
        this.previewFileId = previewFileId;
        this.miniThumbnail = miniThumbnail;
    }

    // Бит 4 в mask — previewFileId по умолчанию (0); miniThumbnail всегда null
    public MessageMedia(MediaType type, String text, int previewFileId, int mask) {
        // Only bit 4 is read. MessageMediaMapper passes 12, which has bit 4 set, so previewFileId
        // becomes 0. For stickers it passes 8, which keeps the given id.
        this(type, text, (mask & 4) != 0 ? 0 : previewFileId, null);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof MessageMedia)) {
            return false;
        } else {
            MessageMedia messageMedia = (MessageMedia) obj;
            if (this.type != messageMedia.type) {
                return false;
            } else if (!Intrinsics.areEqual(this.text, messageMedia.text)) {
                return false;
            } else if (this.previewFileId != messageMedia.previewFileId) {
                return false;
            } else if (this.miniThumbnail != null ? !Arrays.equals(this.miniThumbnail, messageMedia.miniThumbnail) : messageMedia.miniThumbnail != null) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public final int hashCode() {
        // Mixes type, text and previewFileId with multiplier 31, then the thumbnail's content
        // hash. A null thumbnail adds 0, which keeps the hash consistent with equals.
        int g = StringUtil.hashStep(this.text, this.type.hashCode() * 31, 31) + this.previewFileId;
        int hashCode = (g * 31) + (this.miniThumbnail != null ? Arrays.hashCode(this.miniThumbnail) : 0);
        return hashCode;
    }

    @Override
    public final String toString() {
        // Arrays.toString prints the thumbnail as a list of signed byte values, or "null".
        String byteArrayToString = Arrays.toString(miniThumbnail);
        StringBuilder sb = new StringBuilder();
        sb.append("MessageMedia(type=");
        sb.append(this.type);
        sb.append(", text=");
        sb.append(this.text);
        sb.append(", previewFileId=");
        sb.append(this.previewFileId);
        sb.append(", miniThumbnail=");
        sb.append(byteArrayToString);
        sb.append(")");
        return sb.toString();
    }
}
