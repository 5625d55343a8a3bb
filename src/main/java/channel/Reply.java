/*
 * Receives the result once a key event has been handled.
 */
package channel;

public interface Reply {
    void onKeyEventHandled(Object result);
}
