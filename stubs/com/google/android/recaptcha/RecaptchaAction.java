// Stand-in for the bot-check SDK's action: the name of what a token is asked for.
package com.google.android.recaptcha;

public final class RecaptchaAction {
    private final String action;

    public RecaptchaAction(String action) {
        this.action = action;
    }

    @Override
    public String toString() {
        return action;
    }
}
