/*
 * A checked exception that keeps a message and its causing exception.
 */
package errors;

public class ErrorInfo extends Exception {
    public ErrorInfo(String message, Exception cause) {
        super(message, cause);
    }
}
