// Stand-in for the UI engine's native bridge: records the semantics actions it is sent.
package io.flutter.embedding.engine;

import io.flutter.view.AccessibilityAction;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FlutterJNI {
    /**
     * Each action sent, as [node id, action, data].
     */
    public final List<List<Object>> actions = new ArrayList<>();

    public void dispatchSemanticsAction(int id, AccessibilityAction action) {
        dispatchSemanticsAction(id, action, null);
    }

    public synchronized void dispatchSemanticsAction(int id, AccessibilityAction action, Object args) {
        actions.add(Arrays.asList(id, action, args));
    }
}
