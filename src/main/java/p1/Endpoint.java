package p1;

/**
 * An endpoint: its address, priority (lower is preferred) and weight.
 */
public final class Endpoint {
    public final String address;
    public final int priority;
    public final int weight;

    public Endpoint(String address, int priority, int weight) {
        this.address = address;
        this.priority = priority;
        this.weight = weight;
    }
}
