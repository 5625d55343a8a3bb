package cancellation;

import java.util.concurrent.CancellationException;

/** The failure of a call that was cancelled before it completed. */
public class Cancelled extends CancellationException {
    public Cancelled(String message) {
        super(message);
    }
}
