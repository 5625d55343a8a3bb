/*
 * Both callbacks default to doing nothing, so implementers override only those they need.
 */
package media;

public interface PlayerListener {
    default void onPlayerError(app.dispatch2.PlaybackError error) {
    }

    default void onStateChanged() {
    }
}
