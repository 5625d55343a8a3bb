// Stand-in for the UI engine's binary messenger: keeps each channel's handler by name and hands it the messages sent there.
package m8;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {
    public interface Handler {
        void onMessage(Object message, ic.MessageReply reply);
    }

    private final Map<String, Handler> handlers = new HashMap<>();

    public synchronized void setMessageHandler(String channel, Handler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /**
     * With no handler on the channel the reply gets null.
     */
    public void send(String channel, Object message, ic.MessageReply reply) {
        Handler handler;
        synchronized (this) {
            handler = handlers.get(channel);
        }
        if (handler != null) {
            handler.onMessage(message, reply);
        } else if (reply != null) {
            reply.j(null);
        }
    }
}
