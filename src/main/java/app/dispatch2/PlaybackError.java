/*
 * A checked exception carrying a type and error code, with a TimeoutError kept as its cause.
 */
package app.dispatch2;

public class PlaybackError extends Exception {
    public final int type;
    public final int errorCode;

    public PlaybackError(int type, int errorCode, TimeoutError cause) {
        super(cause);
        this.type = type;
        this.errorCode = errorCode;
    }
}
