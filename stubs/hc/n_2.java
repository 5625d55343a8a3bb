// Stand-in for the UI engine's message channel: sets its handler on the messenger under the channel's name.
// Messages travel as objects; a method call is the list [method, arguments], and its reply is [result]
// on success, [code, message, details] on error, null when the method is unknown.
package hc;

import java.util.List;

public class n_2 {
    public interface MethodCallHandler {
        void onMethodCall(String method, Object arguments, ic.c_2 reply);
    }

    private final m8.a_2 messenger;
    private final String name;

    public n_2(m8.a_2 messenger, String name, Object codec, Object taskQueue) {
        this.messenger = messenger;
        this.name = name;
    }

    public void d(m8.a_2.Handler handler) {
        messenger.setMessageHandler(name, handler);
    }

    public void e(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
            List<?> call = (List<?>) message;
            handler.onMethodCall((String) call.get(0), call.get(1), reply);
        });
    }
}
