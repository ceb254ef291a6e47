/*
 * Shared static state, guarded by lock, for an occasional count of this process's open file
 * descriptors. checkCount and lastCheckMillis pace the counts, and hasCapacity keeps the last
 * answer, starting as true.
 */
package app.imageloader;

import android.os.SystemClock;

import java.io.File;

/**
 * State of the open-file-descriptor count that StorageLimitPolicy.isAvailable keeps: the lock, the
 * calls since the last count, the time of the last count, the directory counted and its answer.
 */
public final class SettingsClickListener {
    public static final Object lock = new Object();
    public static int checkCount;
    public static long lastCheckMillis = SystemClock.uptimeMillis();
    public static File descriptorDir = new File("/proc/self/fd");
    public static boolean hasCapacity = true;

    private SettingsClickListener() {
    }
}
