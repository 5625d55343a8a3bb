package w5;

/**
 * An unbounded channel of events; once closed (c) with cause d, it ends.
 */
public final class EventChannel {
    public boolean c;
    public Throwable d;

    private EventChannel() {}

    /**
     * Only the unbounded channel (capacity Integer.MAX_VALUE) is made.
     */
    public static EventChannel a(int capacity, int onBufferOverflow, int flags) {
        return new EventChannel();
    }

    public synchronized void f(Throwable cause) {
        if (!c) {
            c = true;
            d = cause;
        }
    }
}
