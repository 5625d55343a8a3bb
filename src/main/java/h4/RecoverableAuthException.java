package h4;

import android.content.Intent;

/**
 * An auth failure the user can resolve through the intent.
 */
public class RecoverableAuthException extends Exception {
    public final Intent intent;

    public RecoverableAuthException(String message, Intent intent) {
        super(message);
        this.intent = intent;
    }
}
