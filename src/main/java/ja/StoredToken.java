package ja;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A stored registration token with the app version and the time it was issued.
 */
public final class StoredToken {
    private StoredToken() {}

    /**
     * The record as JSON, or null when it can't be written.
     */
    public static String toJson(long timestampMs, String token, String appVersion) {
        try {
            return new JSONObject()
                    .put("token", token)
                    .put("appVersion", appVersion)
                    .put("timestamp", timestampMs)
                    .toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
