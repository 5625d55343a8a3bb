// Stand-in for the UI plugins' core registry: collects the constants of each registered plugin for an app.
package io.flutter.plugins.firebase.core;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import firebase.FirebaseApp;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Gathers each registered plugin's constants on a pooled thread, keyed by channel name, from a
 * copy of the registrations taken under the class lock.
 */
public class FlutterFirebasePluginRegistry {
    private static final Map<String, FlutterFirebasePlugin> plugins = new HashMap<>();
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static synchronized void registerPlugin(String channelName, FlutterFirebasePlugin plugin) {
        plugins.put(channelName, plugin);
    }

    public static Task<Map<String, Object>> getPluginConstantsForFirebaseApp(FirebaseApp app) {
        Map<String, FlutterFirebasePlugin> registered;
        synchronized (FlutterFirebasePluginRegistry.class) {
            registered = new HashMap<>(plugins);
        }
        return Tasks.call(executor, () -> {
            Map<String, Object> constants = new HashMap<>();
            for (Map.Entry<String, FlutterFirebasePlugin> entry : registered.entrySet()) {
                constants.put(entry.getKey(), Tasks.await(entry.getValue().getPluginConstantsForFirebaseApp(app)));
            }
            return constants;
        });
    }
}
