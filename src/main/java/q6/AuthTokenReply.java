package q6;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import java.io.IOException;

public final class AuthTokenReply {
    /**
     * The account types tokens are asked for.
     */
    public static final String[] ACCOUNT_TYPES = {"com.google"};

    private AuthTokenReply() {}

    /**
     * The token in the service's reply. Without one, a recovery intent makes the failure
     * user-recoverable; otherwise it is an IOException with the service's message.
     */
    public static Object tokenFrom(Context context, Bundle reply) throws IOException, h4.RecoverableAuthException {
        String token = reply.getString(AccountManager.KEY_AUTHTOKEN);
        if (token != null) {
            return token;
        }
        String error = reply.getString(AccountManager.KEY_ERROR_MESSAGE);
        Intent intent = reply.getParcelable(AccountManager.KEY_INTENT, Intent.class);
        if (intent != null) {
            throw new h4.RecoverableAuthException(error, intent);
        }
        throw new IOException(error);
    }
}
