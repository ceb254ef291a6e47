/*
 * Immutable snapshot of one chat list row: the chat plus its watched state and two feature flags,
 * compared by value so list diffing can tell when a row's display has changed.
 */
package alarmui;

import kotlin.jvm.internal.Intrinsics;

import app.telegram.ChatInfo;

public final class ChatRow {
    public final ChatInfo chat;
    public final boolean watched;
    public final boolean hasCustomSound;
    public final boolean hasKeywords;

    public ChatRow(ChatInfo chat, boolean watched, boolean hasCustomSound, boolean hasKeywords) {
        Intrinsics.checkNotNullParameter(chat, "chat");
        this.chat = chat;
        this.watched = watched;
        this.hasCustomSound = hasCustomSound;
        this.hasKeywords = hasKeywords;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ChatRow)) return false;
        ChatRow otherRow = (ChatRow) other;
        // All four fields take part, so flipping watched, sound or keywords makes rows differ even
        // when the chat object is equal.
        return Intrinsics.areEqual(this.chat, otherRow.chat)
                && this.watched == otherRow.watched
                && this.hasCustomSound == otherRow.hasCustomSound
                && this.hasKeywords == otherRow.hasKeywords;
    }

    @Override
    public int hashCode() {
        // Combines the same four fields equals compares, so equal rows always get equal hashes.
        return Boolean.hashCode(this.hasKeywords) + util.StringUtil.hashWithBoolean(util.StringUtil.hashWithBoolean(this.chat.hashCode() * 31, 31, this.watched), 31, this.hasCustomSound);
    }

    @Override
    public String toString() {
        return "ChatRow(chat=" + this.chat + ", watched=" + this.watched + ", hasCustomSound=" + this.hasCustomSound + ", hasKeywords=" + this.hasKeywords + ")";
    }
}
