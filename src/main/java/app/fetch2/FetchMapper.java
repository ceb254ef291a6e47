/*
 * Converts image request data from one form to another, with the constructor's int fixing which
 * conversion an instance performs. map casts its input to the type that conversion expects, so a
 * mismatched input throws ClassCastException. Only the two resource conversions read the Context
 * from Coil's Options, and several branches return null for input they do not accept.
 */
package app.fetch2;

import kotlin.text.CharsKt;

import okhttp3.HttpUrl;


import coil.request.Options;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;

import app.imageloader.ImageUtils;

import i2.h_2;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class FetchMapper {
    /**
     * The values mean: 0 wraps a byte array, 1 turns a Uri into a File, 2 turns an HttpUrl into a
     * String, 3 and 4 produce numeric android.resource URIs, and any other value parses a String
     * into a Uri.
     */
    public final int type;

    public FetchMapper(int i3) {
        this.type = i3;
    }

    public final Object map(Object obj, Options options) {
        switch (this.type) {
            case 0:
                return ByteBuffer.wrap((byte[]) obj);
            case 1:
                Uri uri = (Uri) obj;
                if (!ImageUtils.isAndroidAssetUri(uri)) {
                    String scheme = uri.getScheme();
                    // Any other scheme, for example content, ends at the null below.
                    if (scheme == null || scheme.equals("file")) {
                        String str = uri.getPath();
                        if (str == null) {
                            str = "";
                        }
                        if (str.length() > 0 && CharsKt.equals(str.charAt(0), '/', false)
                                && CollectionsKt.firstOrNull(uri.getPathSegments()) != null) {
                            if (h_2.a(uri.getScheme(), "file")) {
                                String filePath = uri.getPath();
                                if (filePath != null) {
                                    return new File(filePath);
                                }
                                return null;
                            }
                            return new File(uri.toString());
                        }
                    }
                }
                return null;
            case 2:
                return ((HttpUrl) obj).toString();
            case 3:
                Context context = options.getContext();
                try {
                    // An id missing from the app's resources throws NotFoundException, which is
                    // caught below and returned as null.
                    if (context.getResources().getResourceEntryName(((Number) obj).intValue()) == null) {
                        return null;
                    }
                    return Uri.parse("android.resource://" + context.getPackageName() + "/" + obj);
                } catch (Resources.NotFoundException unused) {
                    return null;
                }
            case 4:
                Uri uri2 = (Uri) obj;
                if (h_2.a(uri2.getScheme(), "android.resource")) {
                    String authority2 = uri2.getAuthority();
                    // Only the named form is resolved: a non-blank package authority and exactly
                    // two segments, type then name. A URI already in numeric form has one segment
                    // and yields null.
                    if (authority2 != null && !StringsKt.isBlank(authority2) && uri2.getPathSegments().size() == 2) {
                        String str2 = "";
                        PackageManager packageManager = options.getContext().getPackageManager();
                        if (uri2.getAuthority() != null) {
                            str2 = uri2.getAuthority();
                        }
                        Resources resourcesForApplication;
                        try {
                            resourcesForApplication = packageManager.getResourcesForApplication(str2);
                        } catch (PackageManager.NameNotFoundException e) {
                            throw rethrow(e);
                        }
                        List<String> pathSegments = uri2.getPathSegments();
                        int identifier = resourcesForApplication.getIdentifier(uri2.getPathSegments().get(1), pathSegments.get(0), str2);
                        if (identifier == 0) {
                            throw new IllegalStateException(("Invalid android.resource URI: " + obj).toString());
                        }
                        return Uri.parse("android.resource://" + str2 + "/" + identifier);
                    }
                    return null;
                }
                return null;
            default:
                // Any other type expects a String, and other input fails the cast.
                return Uri.parse((String) obj);
        }
    }

    // Пробрасывает проверяемое исключение без объявления в сигнатуре.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The erased cast lets the checked exception pass through unchanged. The RuntimeException
        // return type only lets callers write throw.
        throw (T) thrown;
    }
}
