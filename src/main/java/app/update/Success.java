/*
 * Successful DownloadResult holding the downloaded APK file; equality, hashing and the text form
 * all follow that file.
 */
package app.update;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

public final class Success extends DownloadResult {
    public final File file;

    /**
     * A null file is accepted here, but hashCode then throws NullPointerException.
     */
    public Success(File file) {
        this.file = file;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Success)) {
            return false;
        }
        return Intrinsics.areEqual(this.file, ((Success) obj).file);
    }

    @Override
    public final int hashCode() {
        return this.file.hashCode();
    }

    @Override
    public final String toString() {
        return "Success(file=" + this.file + ")";
    }
}
