package guard;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** A kill switch: code that threw is disabled from then on, and the throwable is reported. */
public final class CrashShield {
    public static final Set<Object> disabled = ConcurrentHashMap.newKeySet();

    public static boolean isDisabled(Object owner) {
        return disabled.contains(owner);
    }

    public static void handle(Object owner, Throwable error) {
        disabled.add(owner);
        events.TaskUtils.report(error);
    }
}
