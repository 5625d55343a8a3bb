// Stand-in for the sign-in SDK's error helper: reads the bot-check error code from a failure's message.
package com.google.android.gms.internal.firebase_auth_api;

public final class zzaei {
    private zzaei() {}

    /**
     * The call needs a bot-check token.
     */
    public static boolean zzd(Exception e) {
        return String.valueOf(e.getMessage()).contains("MISSING_RECAPTCHA_TOKEN");
    }

    /**
     * The bot-check token was refused.
     */
    public static boolean zzc(Exception e) {
        return String.valueOf(e.getMessage()).contains("INVALID_RECAPTCHA_TOKEN");
    }
}
