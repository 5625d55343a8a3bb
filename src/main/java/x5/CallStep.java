/*
 * Task continuation that posts a remote call once the previous task yields an id token string. It
 * sends the stored data and options and wraps the reply in a completed task. The target is the
 * fixed URL when one is given, and otherwise the URL the client derives from the function name.
 */
package x5;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.net.URL;

/**
 * Makes a remote call with the id token the previous step gave: to the named function, or to
 * the URL (kind 4).
 */
public final class CallStep implements Continuation<String, Task<Object>> {
    private final ga.FunctionsClient client;
    private final String name;
    private final URL url;
    private final Object data;
    private final ga.CallOptions options;

    public CallStep(String name, ga.FunctionsClient client, Object data, ga.CallOptions options) {
        this(client, name, null, data, options);
    }

    /**
     * The kind argument is not stored, and this form always leaves name null.
     */
    public CallStep(ga.FunctionsClient client, URL url, Object data, ga.CallOptions options, int kind) {
        this(client, null, url, data, options);
    }

    private CallStep(ga.FunctionsClient client, String name, URL url, Object data, ga.CallOptions options) {
        this.client = client;
        this.name = name;
        this.url = url;
        this.data = data;
        this.options = options;
    }

    @Override
    public Task<Object> then(Task<String> task) throws Exception {
        URL target = url != null ? url : client.urlOf(name);
        // If the previous task failed, getResult throws, so this step fails as well.
        return Tasks.forResult(client.post(client.newCall(target, data, options), task.getResult()));
    }
}
