package h4;

import android.content.Intent;

/**
 * An auth failure the user can resolve through the intent a.
 */
public class RecoverableAuthException extends Exception {
    public final Intent a;

    public RecoverableAuthException(String message, Intent intent) {
        super(message);
        this.a = intent;
    }
}
