/*
 * Immutable holder that pairs a TaskStreamHandler with a sinks.Callback, both fixed at
 * construction.
 */
package uploads;

public final class Pair {
    public final TaskStreamHandler handler;
    public final sinks.Callback callback;

    public Pair(TaskStreamHandler handler, sinks.Callback callback) {
        this.handler = handler;
        this.callback = callback;
    }
}
