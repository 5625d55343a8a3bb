/*
 * Builds a URL from the path, the query parameters and an optional access token, sends it with the
 * given HTTP method and parses the body as JSON. executeAsync runs execute on the SDK executor,
 * and execute blocks on the network. The callback gets either the parsed reply or the exception,
 * never both.
 */
package sdk;

import android.net.Uri;
import android.os.Bundle;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.json.JSONObject;

/** A request to the settings server; the reply, or the failure, goes to the callback. */
public final class ApiRequest {
    private final String accessToken;
    private final String path;
    private final Bundle parameters;
    private final RequestMethod method;
    private final callbacks.RequestCallback callback;

    public ApiRequest(String accessToken, String path, Bundle parameters, RequestMethod method,
            callbacks.RequestCallback callback) {
        this.accessToken = accessToken;
        this.path = path;
        this.parameters = parameters;
        this.method = method;
        this.callback = callback;
    }

    public void executeAsync() {
        SdkCore.getExecutor().execute(this::execute);
    }

    public void execute() {
        JSONObject reply = null;
        Exception error = null;
        try {
            Uri.Builder uri = Uri.parse(path).buildUpon();
            if (parameters != null) {
                for (String key : parameters.keySet()) {
                    // String.valueOf turns each Bundle value into text: for example, a value of 5
                    // under "limit" adds "limit=5", and a null value adds the text "null".
                    uri.appendQueryParameter(key, String.valueOf(parameters.get(key)));
                }
            }
            if (accessToken != null) {
                uri.appendQueryParameter("access_token", accessToken);
            }
            // The path must be an absolute URL; otherwise the URL constructor throws, and that
            // exception reaches the callback.
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.build().toString()).openConnection();
            connection.setRequestMethod(method.name());
            // getInputStream throws for an HTTP error status, so an error reply arrives as the
            // exception rather than as JSON.
            try (InputStream in = connection.getInputStream()) {
                reply = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } finally {
                // Disconnecting in finally releases the connection even when reading or parsing
                // fails.
                connection.disconnect();
            }
        } catch (Exception e) {
            error = e;
        }
        // The callback runs on whichever thread ran execute, which is an executor thread when
        // executeAsync started it.
        callback.onCompleted(reply, error);
    }
}
