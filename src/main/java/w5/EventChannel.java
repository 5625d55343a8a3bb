package w5;

/**
 * An unbounded channel of events; once closed with a cause, it ends.
 */
public final class EventChannel {
    public boolean closed;
    public Throwable cause;

    private EventChannel() {}

    /**
     * Only the unbounded channel (capacity Integer.MAX_VALUE) is made.
     */
    public static EventChannel create(int capacity, int onBufferOverflow, int flags) {
        return new EventChannel();
    }

    public synchronized void close(Throwable cause) {
        if (!closed) {
            closed = true;
            this.cause = cause;
        }
    }
}
