// Stand-in for the UI engine's message channel: sets its handler on the messenger under the channel's name.
// Messages travel as objects; a method call is the list [method, arguments], and its reply is [result]
// on success, [code, message, details] on error, null when the method is unknown.
package hc;

import java.util.List;

public class MethodChannel {
    public interface MethodCallHandler {
        void onMethodCall(String method, Object arguments, ic.MessageReply reply);
    }

    private final m8.BinaryMessenger messenger;
    private final String name;

    public MethodChannel(m8.BinaryMessenger messenger, String name, Object codec, Object taskQueue) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMessageHandler(m8.BinaryMessenger.Handler handler) {
        messenger.setMessageHandler(name, handler);
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
            List<?> call = (List<?>) message;
            handler.onMethodCall((String) call.get(0), call.get(1), reply);
        });
    }
}
