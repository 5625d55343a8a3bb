/*
 * Wraps one value in a final field that cannot be reassigned.
 */
package responses;

public final class Response {
    public final Object value;

    public Response(Object value) {
        this.value = value;
    }
}
