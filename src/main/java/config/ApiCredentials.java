/*
 * Wraps one private SharedPreferences file with typed getters and setters for its keys; every call
 * reads or writes through the preferences object, with no copy kept here.
 */
package config;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.text.StringsKt;

/** The app's one prefs store: Telegram API keys, the watching flag and the settings switches. */
public final class ApiCredentials {
    public final SharedPreferences preferences;

    public ApiCredentials(Context context) {
        this.preferences = context.getSharedPreferences("tgalarm", Context.MODE_PRIVATE);
    }

    public int apiId() {
        // 0 is the default when unset, and hasApiCredentials counts it as missing.
        return preferences.getInt("api_id", 0);
    }

    public String apiHash() {
        String hash = preferences.getString("api_hash", "");
        // Guards against a stored null, so callers always get a string.
        return hash == null ? "" : hash;
    }

    /** Both keys are set: a positive api_id and a non-blank api_hash. */
    public boolean hasApiCredentials() {
        return apiId() > 0 && !StringsKt.isBlank(apiHash());
    }

    public boolean isWatchingEnabled() {
        return preferences.getBoolean("watching_enabled", false);
    }

    public void setWatchingEnabled(boolean enabled) {
        // apply() writes to disk asynchronously, while the in-memory value changes at once.
        preferences.edit().putBoolean("watching_enabled", enabled).apply();
    }
}
