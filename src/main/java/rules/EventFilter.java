/*
 * Keeps the names of events to drop, read from a JSON array in the app settings; ParamFilter
 * reuses the same loader for its own lists.
 */
package rules;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONArray;
import org.json.JSONException;

/** Names of the app events to drop, as the app settings give them. */
public final class EventFilter {
    public static final EventFilter INSTANCE = new EventFilter();
    public static final List<String> entries = new CopyOnWriteArrayList<>();
    public static volatile boolean enabled;

    public void reload() throws JSONException {
        load("event_rules", entries);
    }

    /**
     * Clears the list before refilling it, so a missing key or a value that is not an array
     * (optJSONArray returns null) leaves the list empty.
     */
    static void load(String key, List<String> into) throws JSONException {
        JSONArray rules = sdk.SdkCore.appSettings.optJSONArray(key);
        into.clear();
        for (int i = 0; rules != null && i < rules.length(); i++) {
            into.add(rules.getString(i));
        }
    }
}
