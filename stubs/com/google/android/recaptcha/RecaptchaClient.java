// Stand-in for the bot-check SDK's client for one site key: issues a fresh token per action; it checks nothing.
package com.google.android.recaptcha;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.UUID;

public final class RecaptchaClient {
    private final String siteKey;

    public RecaptchaClient(String siteKey) {
        this.siteKey = siteKey;
    }

    public Task<String> execute(RecaptchaAction action) {
        return Tasks.forResult(siteKey + ":" + action + ":" + UUID.randomUUID());
    }
}
