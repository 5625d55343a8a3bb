package h4;

import android.content.Intent;

/**
 * An auth failure the user can resolve through the intent a.
 */
public class k_2 extends Exception {
    public final Intent a;

    public k_2(String message, Intent intent) {
        super(message);
        this.a = intent;
    }
}
