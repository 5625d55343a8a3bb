/*
 * Tests whether a kind number equals the expected one.
 */
package s0;

public final class KindCheck {
    private KindCheck() {}

    public static boolean matches(int kind, int expected) {
        return kind == expected;
    }
}
