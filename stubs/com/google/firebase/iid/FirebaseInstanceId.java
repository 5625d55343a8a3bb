// Stand-in for the instance-id client: names the app's token keys and reports the app's version.
package com.google.firebase.iid;

import android.content.Context;
import android.content.pm.PackageManager;
import firebase.FirebaseApp;

public class FirebaseInstanceId {
    public static ja.TokenStore store;

    public final Metadata metadata;
    private final FirebaseApp app;

    public FirebaseInstanceId(FirebaseApp app, Context context) {
        this.app = app;
        this.metadata = new Metadata(context);
        synchronized (FirebaseInstanceId.class) {
            if (store == null) {
                store = new ja.TokenStore(context);
            }
        }
    }

    /**
     * The key prefix of the app's tokens: empty for the default app.
     */
    public String keyPrefix() {
        return "[DEFAULT]".equals(app.name) ? "" : app.name;
    }

    public static class Metadata {
        private final Context context;

        Metadata(Context context) {
            this.context = context;
        }

        public String appVersion() {
            try {
                return String.valueOf(context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0).getLongVersionCode());
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
    }
}
