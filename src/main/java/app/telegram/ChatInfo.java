/*
 * Immutable snapshot of one chat: id, title, kind, sort order, user id and an optional avatar
 * path. Updates never change an instance; copy builds a new one. equals and hashCode cover all six
 * fields, so a changed field yields an unequal value.
 */
package app.telegram;

import kotlin.jvm.internal.Intrinsics;

import util.StringUtil;

/** Один чат. */
public final class ChatInfo {
    public final long id;
    public final String title;
    public final ChatKind kind;
    public final long order;
    public final long userId;
    /** локальный путь к аватару или null */
    public final String photoPath;

    public ChatInfo(long id, String title, ChatKind kind, long order, long userId, String photoPath) {
        this.id = id;
        this.title = title;
        this.kind = kind;
        this.order = order;
        this.userId = userId;
        this.photoPath = photoPath;
    }

    // Копия с заменой полей; биты mask: 2 — title, 8 — order, 32 — photoPath берутся из исходного чата
    public static ChatInfo copy(ChatInfo chatInfo, String title, long order, String photoPath, int mask) {
        // With mask 61, bit 2 is clear, so the passed title replaces the old one, and bits 8 and
        // 32 keep order and photoPath. With mask 31, bit 32 is clear, so the passed photoPath is
        // used and title and order are kept. id, kind and userId always come from chatInfo.
        if ((mask & 2) != 0) {
            title = chatInfo.title;
        }
        if ((mask & 8) != 0) {
            order = chatInfo.order;
        }
        if ((mask & 32) != 0) {
            photoPath = chatInfo.photoPath;
        }

        // Throws if the resulting title is null, so a caller passing a null title must set bit 2.
        // photoPath may stay null.
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(chatInfo.kind, "kind");
        return new ChatInfo(chatInfo.id, title, chatInfo.kind, order, chatInfo.userId, photoPath);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof ChatInfo)) {
            return false;
        } else {
            ChatInfo chatInfo = (ChatInfo) obj;
            if (this.id != chatInfo.id) {
                return false;
            } else if (!Intrinsics.areEqual(this.title, chatInfo.title)) {
                return false;
            } else if (this.kind != chatInfo.kind) {
                return false;
            } else if (this.order != chatInfo.order) {
                return false;
            } else if (this.userId != chatInfo.userId) {
                return false;
            } else if (!Intrinsics.areEqual(this.photoPath, chatInfo.photoPath)) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public final int hashCode() {
        int idHash = Long.hashCode(this.id);
        // Folds the fields in declaration order with multiplier 31. A null photoPath adds 0, while
        // kind is dereferenced and must be non-null.
        int hashCode = ((((Long.hashCode(this.order) + ((this.kind.hashCode() + StringUtil.hashStep(this.title, idHash * 31, 31)) * 31)) * 31) + Long.hashCode(this.userId)) * 31) + (this.photoPath == null ? 0 : this.photoPath.hashCode());
        return hashCode;
    }

    @Override
    public final String toString() {
        return "ChatInfo(id=" + this.id + ", title=" + this.title + ", kind=" + this.kind + ", order=" + this.order + ", userId=" + this.userId + ", photoPath=" + this.photoPath + ")";
    }
}
