/*
 * A singleton MemoryPolicy that accepts sizes over 100 px on both sides. It reports itself
 * available while a directory tracked in SettingsClickListener's static state holds few enough
 * entries.
 */
package app.imageloader;

import android.os.SystemClock;

import app.view.measure.DimensionPx;
import app.view.measure.Size;
import common.Dimension;
import memory.CacheState;

public final class StorageLimitPolicy implements MemoryPolicy {

    public static final StorageLimitPolicy INSTANCE = new StorageLimitPolicy();

    public static CacheState cacheSize;

    @Override
    public boolean matches(Size size) {
        // Non-pixel sides count as Integer.MAX_VALUE and pass; for example, 200x50 px fails on
        // height.
        int width;
        Dimension dimension = size.width;
        if (dimension instanceof DimensionPx) {
            width = ((DimensionPx) dimension).px;
        } else {
            width = Integer.MAX_VALUE;
        }
        if (width > 100) {
            Dimension dimension2 = size.height;
            if ((dimension2 instanceof DimensionPx ? ((DimensionPx) dimension2).px : Integer.MAX_VALUE) > 100) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isAvailable() {
        boolean hasCapacity;
        // The counters and the cached answer are static, so all callers share them under one lock.
        // The post-increment means a recount on the 31st call after a reset, or once uptime moves
        // more than 30000 ms past the last check. Fewer than 800 entries, or a null listing, means
        // capacity.
        synchronized (SettingsClickListener.lock) {
            // Re-count the directory entries after 30 calls or 30 seconds
            if (SettingsClickListener.checkCount++ >= 30 || SystemClock.uptimeMillis() > SettingsClickListener.lastCheckMillis + 30000) {
                SettingsClickListener.checkCount = 0;
                SettingsClickListener.lastCheckMillis = SystemClock.uptimeMillis();
                String[] entries = SettingsClickListener.descriptorDir.list();
                SettingsClickListener.hasCapacity = (entries == null ? new String[0] : entries).length < 800;
            }
            hasCapacity = SettingsClickListener.hasCapacity;
        }
        return hasCapacity;
    }
}
