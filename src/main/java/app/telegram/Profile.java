/*
 * Immutable value for the signed-in account: display name, username, phone and an optional avatar
 * path. equals, hashCode and toString each cover all four fields.
 */
package app.telegram;

import kotlin.jvm.internal.Intrinsics;

public final class Profile {

    public final String name;
    public final String username;
    public final String phone;
    /**
     * May be null; hashCode maps a null path to 0, and equals compares it with null-aware
     * equality.
     */
    public final String photoPath;

    public Profile(String name, String username, String phone, String photoPath) {
        // Only phone is checked here; name and username are stored as given.
        Intrinsics.checkNotNullParameter(phone, "phone");
        this.name = name;
        this.username = username;
        this.phone = phone;
        this.photoPath = photoPath;
    }

    /**
     * Copies profile with only the avatar path replaced. Name, username and phone are carried over
     * after non-null checks, so the call throws if any of them is null.
     */
    public static Profile withPhotoPath(Profile profile, String photoPath) {
        String name = profile.name;
        Intrinsics.checkNotNullParameter(name, "name");
        String username = profile.username;
        Intrinsics.checkNotNullParameter(username, "username");
        String phone = profile.phone;
        Intrinsics.checkNotNullParameter(phone, "phone");
        return new Profile(name, username, phone, photoPath);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Profile)) {
            return false;
        }
        Profile other = (Profile) obj;
        if (!Intrinsics.areEqual(this.name, other.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.username, other.username)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.phone, other.phone)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.photoPath, other.photoPath)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Chains the fields with the usual multiplier 31 in declaration order, matching the
        // field-by-field comparison in equals.
        int hashCode = ((((this.name.hashCode() * 31) + this.username.hashCode()) * 31) + this.phone.hashCode()) * 31;
        String str = this.photoPath;
        int hashCode2 = hashCode + (str == null ? 0 : str.hashCode());
        return hashCode2;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("Profile(name=");
        sb.append(this.name);
        sb.append(", username=");
        sb.append(this.username);
        sb.append(", phone=");
        sb.append(this.phone);
        sb.append(", photoPath=");
        sb.append(this.photoPath);
        sb.append(")");
        return sb.toString();
    }

}
