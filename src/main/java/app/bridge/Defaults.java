/*
 * Holds the only instance in shared; the private constructor blocks creating any other.
 */
package app.bridge;

public final class Defaults {
    public static final Defaults shared = new Defaults();

    private Defaults() {}
}
