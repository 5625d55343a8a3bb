/*
 * Keeps named app instances in one static registry. Constructing an app registers it under its
 * name and replaces any earlier app with that name. delete marks the app deleted and unregisters
 * it. Every access to the map holds the map's lock, and getApps returns a copy. Once an app is
 * deleted, isDataCollectionEnabled throws.
 */
package firebase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseApp {
    private static final Map<String, FirebaseApp> INSTANCES = new HashMap<>();

    public final String name;
    public final Map<String, String> options;
    private final boolean dataCollectionEnabled;
    /**
     * The field is volatile, so a delete on one thread is seen by checkNotDeleted on another.
     */
    private volatile boolean deleted;

    public FirebaseApp(String name, Map<String, String> options, boolean dataCollectionEnabled) {
        this.name = name;
        this.options = options;
        this.dataCollectionEnabled = dataCollectionEnabled;
        synchronized (INSTANCES) {
            // A second app with the same name takes the map entry, but the first app is not marked
            // deleted.
            INSTANCES.put(name, this);
        }
    }

    public static FirebaseApp getInstance(String name) {
        synchronized (INSTANCES) {
            FirebaseApp app = INSTANCES.get(name);
            if (app == null) {
                throw new IllegalStateException("FirebaseApp with name " + name + " doesn't exist.");
            }
            return app;
        }
    }

    public static List<FirebaseApp> getApps() {
        synchronized (INSTANCES) {
            return new ArrayList<>(INSTANCES.values());
        }
    }

    public void checkNotDeleted() {
        if (deleted) {
            throw new IllegalStateException("FirebaseApp was deleted");
        }
    }

    public boolean isDataCollectionEnabled() {
        checkNotDeleted();
        return dataCollectionEnabled;
    }

    public void delete() {
        deleted = true;
        synchronized (INSTANCES) {
            // The two-argument remove drops the entry only while it still maps to this app.
            // Deleting a replaced app therefore leaves its successor registered.
            INSTANCES.remove(name, this);
        }
    }
}
