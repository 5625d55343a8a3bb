/*
 * Caches RecaptchaClient instances per tenant in a map, guarded by that map's own lock. getToken
 * reuses the tenant's client, or makes and stores a new one when there is none or refresh is true.
 * It then calls execute with the action after the lock is released and returns that Task.
 */
package n;

import com.google.android.gms.tasks.Task;
import com.google.android.recaptcha.RecaptchaAction;
import com.google.android.recaptcha.RecaptchaClient;
import com.google.firebase.auth.FirebaseAuth;
import firebase.FirebaseApp;
import java.util.HashMap;
import java.util.Map;

/**
 * Gets bot-check tokens for an app, with one client per tenant; a refresh replaces the tenant's
 * client.
 */
public final class BotCheckTokens {
    private final FirebaseApp app;
    private final Map<String, RecaptchaClient> clients = new HashMap<>();

    public BotCheckTokens(FirebaseApp app, FirebaseAuth auth) {
        this.app = app;
    }

    public Task<String> getToken(String tenantId, Boolean refresh, RecaptchaAction action) {
        // A null tenant id uses the empty-string key, so every call without a tenant shares one
        // client.
        String key = tenantId == null ? "" : tenantId;
        RecaptchaClient client;
        synchronized (clients) {
            client = clients.get(key);
            if (client == null || refresh) {
                // The client is named from the app name, a slash and the key, e.g. app "a" and
                // tenant "t" give "a/t".
                client = new RecaptchaClient(app.name + "/" + key);
                clients.put(key, client);
            }
        }
        return client.execute(action);
    }
}
