package ga;

/**
 * Options of a remote call: the timeout a, in ms.
 */
public final class l_2 {
    public final long a;

    public l_2(long timeoutMs) {
        this.a = timeoutMs;
    }
}
