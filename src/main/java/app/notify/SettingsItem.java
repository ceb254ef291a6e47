/*
 * An immutable value describing one settings entry: a key, a title resource, whether it is
 * granted, an optional intent to open and an optional runtime permission. equals, hashCode and
 * toString all cover the five fields in the same order.
 */
package app.notify;

import android.content.Intent;

import util.StringUtil;
import kotlin.jvm.internal.Intrinsics;

public final class SettingsItem {
    public final String key;
    public final int titleRes;
    public final boolean granted;
    public final Intent settingsIntent;
    public final String runtimePermission;

    public SettingsItem(String str, int i3, boolean z, Intent intent, String str2) {
        this.key = str;
        this.titleRes = i3;
        this.granted = z;
        this.settingsIntent = intent;
        this.runtimePermission = str2;
    }

    /**
     * Every field is compared null-safely. The intent is compared with Intent.equals, which Intent
     * does not override, so two separately built but identical intents make items unequal.
     */
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof SettingsItem)) {
                return false;
            }
            SettingsItem other = (SettingsItem)obj;
            if (!Intrinsics.areEqual(this.key, other.key)) {
                return false;
            }
            if (this.titleRes != other.titleRes) {
                return false;
            }
            if (this.granted != other.granted) {
                return false;
            }
            if (!Intrinsics.areEqual(this.settingsIntent, other.settingsIntent)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.runtimePermission, other.runtimePermission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Uses the 31-multiplier scheme over key, titleRes, granted, intent and permission, with 0 for
     * a null intent or permission. The key must be non-null here, even though equals tolerates
     * null.
     */
    public final int hashCode() {
        int hashCode = (Integer.hashCode(this.titleRes) + (this.key.hashCode() * 31)) * 31;
        int combined = StringUtil.hashWithBoolean(hashCode, 31, this.granted);
        Intent intent = this.settingsIntent;
        int i3 = (combined + (intent == null ? 0 : intent.hashCode())) * 31;
        String str = this.runtimePermission;
        return i3 + (str != null ? str.hashCode() : 0);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("Item(key=");
        sb.append(this.key);
        sb.append(", titleRes=");
        sb.append(this.titleRes);
        sb.append(", granted=");
        sb.append(this.granted);
        sb.append(", settingsIntent=");
        sb.append(this.settingsIntent);
        sb.append(", runtimePermission=");
        return StringUtil.appendAndBuild(sb, this.runtimePermission, ")");
    }
}
