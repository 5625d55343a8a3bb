/*
 * Opens the app-private preferences file for registration tokens and builds the preference key of
 * one token.
 */
package ja;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The registration token store; writers lock on it.
 */
public final class TokenStore {
    public final SharedPreferences prefs;

    public TokenStore(Context context) {
        this.prefs = context.getSharedPreferences("registration_tokens", Context.MODE_PRIVATE);
    }

    /**
     * The three parts are joined with a |T| marker, so a, b, c gives a|T|b|c.
     */
    public static String tokenKey(String prefix, String authorizedEntity, String scope) {
        return prefix + "|T|" + authorizedEntity + "|" + scope;
    }
}
