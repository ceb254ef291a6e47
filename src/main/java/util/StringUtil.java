/*
 * Stateless static helpers; each returns its result, and only appendAndBuild changes an argument.
 */
package util;

/** Small string helpers shared by the value classes (toString and hashCode steps). */
public final class StringUtil {
    private StringUtil() {
    }

    /** Appends value and suffix, and returns the whole text. */
    public static String appendAndBuild(StringBuilder sb, String value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        // The builder keeps the appended text, so callers can go on appending to it.
        return sb.toString();
    }

    /** One data-class hashing step: (acc + s.hashCode()) * mult. */
    public static int hashStep(String s, int acc, int mult) {
        // Example: acc 1, "a" (hash 97) and mult 31 give (1 + 97) × 31 = 3038; int overflow wraps
        // silently.
        return (acc + s.hashCode()) * mult;
    }

    /** The same step for a boolean: (acc + Boolean.hashCode(b)) * mult. */
    public static int hashWithBoolean(int acc, int mult, boolean b) {
        // Boolean.hashCode gives 1231 for true and 1237 for false, so acc 0, mult 31 and true give
        // 38161.
        return (acc + Boolean.hashCode(b)) * mult;
    }

    /** The prefix followed by the number. */
    public static String concat(int value, String prefix) {
        // The number comes first: concat(5, "n") returns "n5".
        return prefix + value;
    }
}
