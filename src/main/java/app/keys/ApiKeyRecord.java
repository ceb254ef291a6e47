/*
 * A value record pairing a Tink KeyStatus with a key id, a key type and a key prefix. equals and
 * hashCode cover the same four fields, so records that are equal always hash the same, and
 * toString shows the two strings in quotes.
 */
package app.keys;

import com.google.crypto.tink.KeyStatus;

import java.util.Objects;

public final class ApiKeyRecord {

    public final KeyStatus status;

    public final int keyId;

    public final String keyType;

    public final String keyPrefix;

    public ApiKeyRecord(KeyStatus status, int keyId, String keyType, String keyPrefix) {
        this.status = status;
        this.keyId = keyId;
        this.keyType = keyType;
        this.keyPrefix = keyPrefix;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ApiKeyRecord)) {
            return false;
        }
        ApiKeyRecord apiKeyRecord = (ApiKeyRecord) obj;
        // The status is compared by reference and the id numerically, while both strings are
        // compared by content; an object of any other class is never equal.
        return this.status == apiKeyRecord.status && this.keyId == apiKeyRecord.keyId && this.keyType.equals(apiKeyRecord.keyType) && this.keyPrefix.equals(apiKeyRecord.keyPrefix);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(new Object[]{this.status, Integer.valueOf(this.keyId), this.keyType, this.keyPrefix});
    }

    @Override
    public final String toString() {
        return "(status=" + this.status + ", keyId=" + this.keyId + ", keyType='" + this.keyType + "', keyPrefix='" + this.keyPrefix + "')";
    }
}
