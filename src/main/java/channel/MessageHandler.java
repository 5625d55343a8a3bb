/*
 * Handles one method call and sends its answer through the given reply sink.
 */
package channel;

public interface MessageHandler {
    void handleMethodCall(Object call, core.ReplySink reply);
}
