package ga;

/**
 * Options of a remote call: the timeout a, in ms.
 */
public final class CallOptions {
    public final long a;

    public CallOptions(long timeoutMs) {
        this.a = timeoutMs;
    }
}
