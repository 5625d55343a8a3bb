/*
 * A checked exception that carries an RPC status and uses its description as the message.
 */
package rpc;

public class CallStatusException extends Exception {
    public final Status status;

    public CallStatusException(Status status) {
        super(status.description);
        this.status = status;
    }
}
