package core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.OkHttpClient;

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
    public final Handler handler = new Handler(Looper.getMainLooper());

    public UpdateManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Lower-case hex SHA-256 of the file's bytes. */
    public static String fileSha256(UpdateManager manager, File file) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        try (InputStream input = new FileInputStream(file)) {
            byte[] buffer = new byte[65536];
            int read;
            while ((read = input.read(buffer)) >= 0) {
                digest.update(buffer, 0, read);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
