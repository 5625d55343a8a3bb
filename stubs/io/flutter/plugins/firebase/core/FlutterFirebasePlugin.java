// Stand-in for the UI plugins' core interface: a plugin gives its constants for an app.
package io.flutter.plugins.firebase.core;

import com.google.android.gms.tasks.Task;
import firebase.FirebaseApp;
import java.util.Map;

public interface FlutterFirebasePlugin {
    Task<Map<String, Object>> getPluginConstantsForFirebaseApp(FirebaseApp app);
}
