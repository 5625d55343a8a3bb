/*
 * Null-safe equality: two nulls are equal, and otherwise first.equals(second) decides.
 */
package h1;

public final class ObjectsCompat {
    private ObjectsCompat() {}

    public static boolean equals(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
