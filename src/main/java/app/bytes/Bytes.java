/*
 * Holds a copy of a byte array so that instances compare and hash by content and print as hex.
 * Bytes.of copies the whole array, while the constructor copies only the first length bytes.
 */
package app.bytes;

import java.util.Arrays;

import com.google.crypto.tink.subtle.Hex;

/**
 * Wrapper around a copy of a byte array with value-based `equals` and `hashCode`
 * and a readable `toString()`.
 */
public final class Bytes {
    public final byte[] bytes;

    /**
     * Copies bytes[0..length). length must not exceed bytes.length, or System.arraycopy throws. A
     * shorter length keeps only a prefix: length 2 of {1,2,3} keeps {1,2}.
     */
    public Bytes(int length, byte[] bytes) {
        this.bytes = new byte[length];
        System.arraycopy(bytes, 0, this.bytes, 0, length);
    }

    public static Bytes of(byte[] data) {
        if (data == null) {
            throw new NullPointerException("data must be non-null");
        }
        return new Bytes(data.length, data);
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof Bytes)) {
            return false;
        } else {
            Bytes other = (Bytes) obj;
            return Arrays.equals(other.bytes, this.bytes);
        }
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(this.bytes);
    }

    @Override
    public final String toString() {
        // Tink's Hex.encode writes two hex digits per byte, so {10, -1} prints as Bytes(0aff).
        var encoded = Hex.encode(this.bytes);
        return "Bytes(" + encoded + ")";
    }
}
