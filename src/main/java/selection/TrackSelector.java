/*
 * Holds one constant, DEFAULT_MODE, set to 0.
 */
package selection;

public final class TrackSelector {
    public static final int DEFAULT_MODE = 0;
}
