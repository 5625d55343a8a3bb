/*
 * Holds a request's key, value and callback with a mutable state code that starts at 0 until
 * update sets it; fail passes itself, the callback and the error to a DeferredAction and runs it.
 */
package requests;

public class PendingRequest {
    public final Object key;
    public final Object value;
    public final RequestCallback callback;
    public int state;

    public PendingRequest(Object key, Object value, RequestCallback callback) {
        this.key = key;
        this.value = value;
        this.callback = callback;
    }

    public void update(int state) {
        this.state = state;
    }

    public void fail(Exception error) {
        new app.transition.DeferredAction(this, callback, error, 6).run();
    }
}
