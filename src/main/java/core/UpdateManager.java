/*
 * Shared state for the update tasks, plus one static helper that hashes a downloaded file.
 */
package core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import okhttp3.OkHttpClient;
import okio.HashingSource;
import okio.Okio;

/**
 * What the update check and the APK download share: the app context, the main-thread handler for
 * progress, and the HTTP client.
 */
public final class UpdateManager {
    /**
     * The client both tasks call. It is assignable so that runs and tests can point the requests
     * at a local server (the update server itself cannot be reached from here).
     */
    public static OkHttpClient httpClient = new OkHttpClient();

    public final Context context;
    /**
     * Runnables posted here run on the main thread, whatever thread posts them.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public UpdateManager(Context context) {
        // The application context is kept so the manager does not hold an activity.
        this.context = context.getApplicationContext();
    }

    /** Lower-case hex SHA-256 of the file's bytes. */
    public static String fileSha256(UpdateManager manager, File file) {
        // Try-with-resources closes the hashing source and the file under it, also on error.
        try (HashingSource source = HashingSource.sha256(Okio.source(file))) {
            // Streaming into a blackhole makes the hash see every byte without holding the file in
            // memory.
            Okio.buffer(source).readAll(Okio.blackhole());
            return source.hash().hex();
        } catch (IOException e) {
            // Read failures leave as an unchecked exception.
            throw new UncheckedIOException(e);
        }
    }
}
