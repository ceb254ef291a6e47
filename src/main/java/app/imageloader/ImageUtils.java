/*
 * Shared helpers for image loading. It picks bitmap config defaults for the running API level,
 * builds an empty header set, and offers stateless helpers for closing streams, guessing MIME
 * types from URLs, finding the cache directory, detecting asset URIs and turning a Dimension into
 * a pixel bound. The one stateful helper keeps a single ViewAttachTracker per View in a view tag,
 * created on first request under a lock on that view.
 */
package app.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.MimeTypeMap;
import app.view.measure.DimensionPx;
import app.view.measure.ScaleMode;
import kotlin.collections.CollectionsKt;
import common.Dimension;
import okhttp3.Headers;
import kotlin.jvm.internal.Intrinsics;
import request.ViewAttachTracker;
import kotlin.NoWhenBranchMatchedException;
import kotlin.text.StringsKt;

import java.io.Closeable;
import java.io.File;
import java.util.ArrayList;

public abstract class ImageUtils {

    public static final Bitmap.Config[] SUPPORTED_CONFIGS;

    public static final Bitmap.Config DEFAULT_CONFIG;

    public static final Headers EMPTY_HEADERS;

    static {
        Bitmap.Config config;
        // API 26 added HARDWARE bitmaps, so newer devices default to them and older ones to
        // ARGB_8888; RGBA_F16 is listed as supported only from the same level.
        if (Build.VERSION.SDK_INT >= 26) {
            config = Bitmap.Config.HARDWARE;
        } else {
            config = Bitmap.Config.ARGB_8888;
        }
        Bitmap.Config[] configArr = Build.VERSION.SDK_INT >= 26 ? new Bitmap.Config[]{Bitmap.Config.ARGB_8888, Bitmap.Config.RGBA_F16} : new Bitmap.Config[]{Bitmap.Config.ARGB_8888};
        SUPPORTED_CONFIGS = configArr;
        DEFAULT_CONFIG = config;
        ArrayList arrayList = new ArrayList(20);
        // An empty list yields a Headers object with no name/value pairs, shared so callers need
        // not build their own.
        EMPTY_HEADERS = Headers.of((String[]) arrayList.toArray(new String[0]));
    }

    /**
     * Checked exceptions from close are dropped, while a RuntimeException is rethrown to the
     * caller.
     */
    public static final void closeQuietly(Closeable closeable) {
        try {
            closeable.close();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception ignored) {
        }
    }

    public static final String getMimeType(MimeTypeMap mimeTypeMap, String str) {
        // Null or blank input returns null without touching the MimeTypeMap.
        if (str == null || StringsKt.isBlank(str)) {
            return null;
        }
        // Drop fragment and query, then take the extension of the last path segment
        String noFragment = StringsKt.substringBefore(str, '#', str);
        String path = StringsKt.substringBefore(noFragment, '?', noFragment);
        // For example, images/cat.png?w=10#top becomes images/cat.png, then cat.png, then a lookup
        // of png; a last segment with no dot looks up an empty extension.
        return mimeTypeMap.getMimeTypeFromExtension(StringsKt.substringAfterLast(StringsKt.substringAfterLast(path, '/', path), '.', ""));
    }

    /**
     * Returns the ViewAttachTracker stored in the view's tag and creates it at most once per view.
     * A read without the lock serves the common case, and the second read under synchronized(view)
     * stops two threads from each registering a tracker.
     */
    public static final ViewAttachTracker getOrCreateStateHolder(View view) {
        ViewAttachTracker holder;
        Object tag = view.getTag(2131230856);
        ViewAttachTracker existing = null;
        if (tag instanceof ViewAttachTracker) {
            holder = (ViewAttachTracker) tag;
        } else {
            holder = null;
        }
        if (holder == null) {
            synchronized (view) {
                Object currentTag = view.getTag(2131230856);
                if (currentTag instanceof ViewAttachTracker) {
                    existing = (ViewAttachTracker) currentTag;
                }
                if (existing != null) {
                    holder = existing;
                } else {
                    ViewAttachTracker created = new ViewAttachTracker();
                    // The tracker is registered as the view's attach-state listener so it follows
                    // attach and detach events, and it is stored under the same tag key that both
                    // lookups read.
                    view.addOnAttachStateChangeListener(created);
                    view.setTag(2131230856, created);
                    holder = created;
                }
            }
        }
        return holder;
    }

    /**
     * Fails with IllegalStateException when the context reports no cache directory; otherwise
     * mkdirs creates the directory if it is missing, and the directory is returned.
     */
    public static final File getCacheDirectory(Context context) {
        File cacheDir = context.getCacheDir();
        if (!(cacheDir != null)) {
            throw new IllegalStateException("cacheDir == null".toString());
        }
        cacheDir.mkdirs();
        return cacheDir;
    }

    public static final boolean isAndroidAssetUri(Uri uri) {
        // True only for file-scheme URIs whose first path segment is android_asset, such as a path
        // android_asset/icons/a.png; other schemes give false.
        return Intrinsics.areEqual(uri.getScheme(), "file") && Intrinsics.areEqual(CollectionsKt.firstOrNull(uri.getPathSegments()), "android_asset");
    }

    /**
     * Pixel dimensions return their px value. Any other Dimension becomes an open bound chosen by
     * the scale's ordinal: 0 gives Integer.MIN_VALUE, 1 gives Integer.MAX_VALUE, and any other
     * ordinal throws NoWhenBranchMatchedException.
     */
    public static final int resolveDimension(Dimension dimension, ScaleMode scale) {
        if (!(dimension instanceof DimensionPx)) {
            int ordinal = scale.ordinal();
            if (ordinal != 0) {
                if (ordinal == 1) {
                    return Integer.MAX_VALUE;
                }
                throw new NoWhenBranchMatchedException();
            }
            return Integer.MIN_VALUE;
        }
        return ((DimensionPx)dimension).px;
    }


}
