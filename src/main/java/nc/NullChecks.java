/*
 * Throws NullPointerException when the value is null and returns with no effect otherwise. The
 * message names the parameter or expression, and checkNotNull gives none.
 */
package nc;

/**
 * Null checks that throw NullPointerException.
 */
public final class NullChecks {
    private NullChecks() {}

    public static void checkParameterIsNotNull(Object value, String parameterName) {
        if (value == null) {
            // E.g. checkParameterIsNotNull(null, "id") throws with the message ending ": id".
            throw new NullPointerException("Parameter specified as non-null is null: " + parameterName);
        }
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }
}
