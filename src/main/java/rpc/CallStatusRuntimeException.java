/*
 * The unchecked counterpart of CallStatusException: it carries the status and uses its description
 * as the message.
 */
package rpc;

public class CallStatusRuntimeException extends RuntimeException {
    public final Status status;

    public CallStatusRuntimeException(Status status) {
        super(status.description);
        this.status = status;
    }
}
