/*
 * An unchecked error that records the operation number and also puts it in its message.
 */
package app.dispatch2;

public class TimeoutError extends RuntimeException {
    public final int operation;

    public TimeoutError(int operation) {
        super("Operation timed out: " + operation);
        this.operation = operation;
    }
}
