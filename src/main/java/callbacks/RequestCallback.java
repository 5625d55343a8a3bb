/*
 * On an error it reports it and stops; otherwise it copies the first object of the reply's "data"
 * array into the static cloud-bridge settings.
 */
package callbacks;

import org.json.JSONArray;
import org.json.JSONObject;

/** Handles a settings reply; kind 0 takes the cloud-bridge settings from it. */
public final class RequestCallback {
    public final int kind;

    public RequestCallback(int kind) {
        this.kind = kind;
    }

    public void onCompleted(JSONObject reply, Exception error) {
        if (error != null) {
            events.TaskUtils.report(error);
            return;
        }
        JSONArray data = reply.optJSONArray("data");
        JSONObject settings = data != null ? data.optJSONObject(0) : null;
        if (settings != null) {
            // optString with a null fallback means a key missing from the reply sets that setting
            // to null, replacing the earlier value.
            cloud.CloudBridgeSettings.endpoint = settings.optString("endpoint", null);
            cloud.CloudBridgeSettings.datasetId = settings.optString("dataset_id", null);
            cloud.CloudBridgeSettings.accessKey = settings.optString("access_key", null);
        }
    }
}
