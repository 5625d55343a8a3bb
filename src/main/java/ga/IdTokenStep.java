package ga;

import authimpl.UserImpl;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * After the provider is ready, gets the id token of the client's signed-in user (null when
 * there is none). Kinds 1 (call by URL) and 2 (by name) take the same step.
 */
public final class IdTokenStep implements Continuation<Object, Task<String>> {
    private final FunctionsClient client;

    public IdTokenStep(FunctionsClient client, CallOptions options, int kind) {
        this.client = client;
    }

    @Override
    public Task<String> then(Task<Object> task) {
        UserImpl user = client.auth == null ? null : client.auth.getCurrentUser();
        if (user == null) {
            return Tasks.forResult(null);
        }
        return client.auth.getIdToken(user, false).continueWith(tokenTask -> tokenTask.getResult().token);
    }
}
