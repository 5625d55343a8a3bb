package p1;

/**
 * An endpoint: its address b, priority c (lower is preferred) and weight d.
 */
public final class b_2 {
    public final String b;
    public final int c;
    public final int d;

    public b_2(String address, int priority, int weight) {
        this.b = address;
        this.c = priority;
        this.d = weight;
    }
}
