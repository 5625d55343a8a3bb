package ga;

/**
 * Options of a remote call: the timeout, in ms.
 */
public final class CallOptions {
    public final long timeoutMs;

    public CallOptions(long timeoutMs) {
        this.timeoutMs = timeoutMs;
    }
}
