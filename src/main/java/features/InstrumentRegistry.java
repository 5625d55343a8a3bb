/*
 * Holds the global event-listener handlers and a volatile started flag. The copy-on-write list can
 * be iterated while others add to it.
 */
package features;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class InstrumentRegistry {
    public static final List<events.EventListener> handlers = new CopyOnWriteArrayList<>();
    public static volatile boolean started;

    public static void start() {
        started = true;
    }
}
