/*
 * Value type for one offered update as CheckUpdateTask parses it: version code and name, APK url,
 * expected byte size, sha256 checksum, changelog lines and a mandatory flag. equals, hashCode and
 * toString cover all seven fields in declaration order, so two objects built from the same server
 * reply compare equal.
 */
package app.update;

import util.StringUtil;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class UpdateInfo {
    public final int versionCode;
    public final String versionName;
    public final String url;
    /**
     * A value of 0 or less means unknown, and DownloadApkTask then uses Content-Length.
     */
    public final long size;
    /**
     * When blank, DownloadApkTask skips both the reuse checksum check and the post-download check.
     */
    public final String sha256;
    /**
     * Never null when CheckUpdateTask builds it; hashCode calls it directly, so a null list would
     * throw.
     */
    public final List changelog;
    public final boolean mandatory;

    public UpdateInfo(
            int versionCode,
            String versionName,
            String url,
            long size,
            String sha256,
            List changelog,
            boolean mandatory) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.url = url;
        this.size = size;
        this.sha256 = sha256;
        this.changelog = changelog;
        this.mandatory = mandatory;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UpdateInfo)) {
            return false;
        }
        UpdateInfo updateInfo = (UpdateInfo) obj;
        if (this.versionCode != updateInfo.versionCode) {
            return false;
        }
        if (!Intrinsics.areEqual(this.versionName, updateInfo.versionName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.url, updateInfo.url)) {
            return false;
        }
        if (this.size != updateInfo.size) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sha256, updateInfo.sha256)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.changelog, updateInfo.changelog)) {
            return false;
        }
        return this.mandatory == updateInfo.mandatory;
    }

    @Override
    public final int hashCode() {
        // Fields are folded in one at a time with a multiplier of 31, using StringUtil.hashStep
        // for the strings; the final boolean is added without a last multiply.
        int result = Integer.hashCode(this.versionCode) * 31;
        result = StringUtil.hashStep(this.versionName, result, 31);
        result = StringUtil.hashStep(this.url, result, 31);
        result = (Long.hashCode(this.size) + result) * 31;
        result = StringUtil.hashStep(this.sha256, result, 31);
        result = (this.changelog.hashCode() + result) * 31;
        return Boolean.hashCode(this.mandatory) + result;
    }

    @Override
    public final String toString() {
        // The text form labels the type as Info rather than UpdateInfo.
        return "Info(versionCode="
                + this.versionCode
                + ", versionName="
                + this.versionName
                + ", url="
                + this.url
                + ", size="
                + this.size
                + ", sha256="
                + this.sha256
                + ", changelog="
                + this.changelog
                + ", mandatory="
                + this.mandatory
                + ")";
    }
}
