package rules;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONException;

/** Names of the event parameters to drop: for every event, and "event:parameter" pairs for one event. */
public final class ParamFilter {
    public static final ParamFilter INSTANCE = new ParamFilter();
    public static final List<String> entries = new CopyOnWriteArrayList<>();
    public static final List<String> extraEntries = new CopyOnWriteArrayList<>();
    public static volatile boolean enabled;

    public void reload() throws JSONException {
        EventFilter.load("param_rules", entries);
        EventFilter.load("event_param_rules", extraEntries);
    }
}
