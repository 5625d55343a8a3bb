package w5;

/**
 * An unbounded channel of events; once closed (c) with cause d, it ends.
 */
public final class a_2 {
    public boolean c;
    public Throwable d;

    private a_2() {}

    /**
     * Only the unbounded channel (capacity Integer.MAX_VALUE) is made.
     */
    public static a_2 a(int capacity, int onBufferOverflow, int flags) {
        return new a_2();
    }

    public synchronized void f(Throwable cause) {
        if (!c) {
            c = true;
            d = cause;
        }
    }
}
