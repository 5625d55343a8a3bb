// Stand-in for the sign-in service's client: one per app, it holds the signed-in user and hands back what it was given.
package com.google.firebase.auth;

import authapi.AuthResultCallback;
import authapi.PhoneAssertion;
import authapi.TotpAssertion;
import authimpl.UserImpl;
import authinternal.IdTokenListener;
import authinternal.InternalAuth;
import authinternal.RefreshController;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import firebase.FirebaseApp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import users.TokenResult;

public class FirebaseAuth implements InternalAuth {
    private static final Map<FirebaseApp, FirebaseAuth> INSTANCES = new HashMap<>();

    public final FirebaseApp app;
    public final List<IdTokenListener> listeners = new CopyOnWriteArrayList<>();
    public final Backend backend = new Backend();
    public String tenantId;
    public n.BotCheckTokens botCheck;
    public RefreshController refresher;
    private volatile UserImpl currentUser;

    FirebaseAuth(FirebaseApp app) {
        this.app = app;
    }

    public static FirebaseAuth getInstance(FirebaseApp app) {
        synchronized (INSTANCES) {
            return INSTANCES.computeIfAbsent(app, FirebaseAuth::new);
        }
    }

    public n.BotCheckTokens getBotCheck() {
        return botCheck;
    }

    public UserImpl getCurrentUser() {
        return currentUser;
    }

    @Override
    public String getUid() {
        UserImpl user = currentUser;
        return user == null ? null : user.uid;
    }

    public void signIn(UserImpl user) {
        currentUser = user;
        for (IdTokenListener listener : listeners) {
            listener.onIdTokenChanged(this);
        }
    }

    // The user's own id token: the stand-in issues none, so a refresh gives the same one.
    public Task<TokenResult> getIdToken(UserImpl user, boolean forceRefresh) {
        if (user.idToken == null) {
            return Tasks.forException(new IllegalStateException("The user has no id token."));
        }
        return Tasks.forResult(new TokenResult(user.idToken));
    }

    // Finishes a second-factor sign-in of the pending user; no code is checked.
    public static class Backend {
        public Task<Object> zza(FirebaseApp app, UserImpl user, PhoneAssertion assertion, String sessionId,
                AuthResultCallback callback) {
            return finish(user, callback);
        }

        public Task<Object> zza(FirebaseApp app, UserImpl user, TotpAssertion assertion, String sessionId,
                String tenantId, AuthResultCallback callback) {
            return finish(user, callback);
        }

        private Task<Object> finish(UserImpl user, AuthResultCallback callback) {
            if (user == null) {
                return Tasks.forException(new IllegalArgumentException("No pending user"));
            }
            callback.onSignedIn(user);
            return Tasks.forResult(user);
        }
    }
}
