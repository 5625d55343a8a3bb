/*
 * Sends remote function calls as JSON over HttpURLConnection and decodes the replies. Each
 * constructor completes the shared providerInstalled task if it is not yet complete. urlOf builds
 * an endpoint, and newCall bundles that endpoint with data and options. post then makes the
 * blocking request on the caller's thread. post throws IOException for a non-200 status or for an
 * error object in the body, and JSONException for a 200 reply that is not JSON.
 */
package ga;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.auth.FirebaseAuth;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calls remote functions over HTTP: a function's endpoint is origin/name. Calls post
 * {"data": ...} and read {"result": ...}, or {"error": {"message": ...}}; they run on the executor.
 */
public final class FunctionsClient {
    /**
     * Completes once the security provider is ready; the platform's own needs no install.
     */
    public static final TaskCompletionSource<Void> providerInstalled = new TaskCompletionSource<>();

    public final Executor executor;
    final FirebaseAuth auth;
    private final String origin;

    public FunctionsClient(String origin, FirebaseAuth auth, Executor executor) {
        this.origin = origin;
        this.auth = auth;
        this.executor = executor;
        // Locking on the shared source before checking it stops two clients from both calling
        // setResult, since a second setResult throws IllegalStateException.
        synchronized (providerInstalled) {
            if (!providerInstalled.getTask().isComplete()) {
                providerInstalled.setResult(null);
            }
        }
    }

    public URL urlOf(String name) {
        try {
            return new URL(origin + "/" + name);
        } catch (MalformedURLException e) {
            // A bad origin becomes an unchecked exception, so urlOf declares none.
            throw new IllegalArgumentException(e);
        }
    }

    public RemoteCall newCall(URL url, Object data, CallOptions options) {
        return new RemoteCall(url, data, options);
    }

    /**
     * Posts the call, with the user's id token when there is one, and gives the decoded result.
     */
    public Object post(RemoteCall call, String idToken) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) call.url.openConnection();
        // The long timeout is narrowed to int and serves for both connecting and reading. A
        // negative result makes these setters throw IllegalArgumentException.
        connection.setConnectTimeout((int) call.options.timeoutMs);
        connection.setReadTimeout((int) call.options.timeoutMs);
        // Turning on output makes the connection send its request as a POST.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        if (idToken != null) {
            connection.setRequestProperty("Authorization", "Bearer " + idToken);
        }
        try (OutputStream out = connection.getOutputStream()) {
            // Null data is sent as JSON null. Otherwise JSONObject.wrap converts it: data 5 gives
            // the body {"data":5}.
            Object data = call.data == null ? JSONObject.NULL : JSONObject.wrap(call.data);
            out.write(new JSONObject().put("data", data).toString().getBytes(StandardCharsets.UTF_8));
        }
        int code = connection.getResponseCode();
        // Status 400 and above is read from the error stream. When that stream is null, the text
        // becomes an empty object.
        InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
        String text = in == null ? "{}" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        connection.disconnect();
        // A non-200 reply that is not JSON, such as an HTML page with status 502, parses as {}.
        // The check below then fails with the message HTTP 502.
        JSONObject body = new JSONObject(code == 200 || text.startsWith("{") ? text : "{}");
        JSONObject error = body.optJSONObject("error");
        // A 200 reply that carries an error object still fails. Its message comes from optString,
        // which gives an empty string when the object has no message.
        if (code != 200 || error != null) {
            throw new IOException(error != null ? error.optString("message") : "HTTP " + code);
        }
        Object result = body.opt("result");
        // A JSON null result becomes Java null. A missing result key also gives null, because opt
        // returns null.
        return result == JSONObject.NULL ? null : result;
    }
}
