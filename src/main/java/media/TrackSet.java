/*
 * Holds one integer type, fixed at construction.
 */
package media;

public final class TrackSet {
    public final int type;

    public TrackSet(int type) {
        this.type = type;
    }
}
