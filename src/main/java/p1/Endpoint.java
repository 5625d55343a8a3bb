package p1;

/**
 * An endpoint: its address b, priority c (lower is preferred) and weight d.
 */
public final class Endpoint {
    public final String b;
    public final int c;
    public final int d;

    public Endpoint(String address, int priority, int weight) {
        this.b = address;
        this.c = priority;
        this.d = weight;
    }
}
