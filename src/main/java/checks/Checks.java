/*
 * checkState throws an IllegalStateException with no message on false; the null and empty checks
 * are handed to NullChecks and Preconditions.
 */
package checks;

public final class Checks {
    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static void checkNotNull(Object reference) {
        nc.NullChecks.checkNotNull(reference);
    }

    public static void checkNotEmpty(String string) {
        za.Preconditions.checkNotEmpty(string);
    }
}
