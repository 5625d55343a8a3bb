package hc;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import app.bridge.ComponentHolder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Answers the method calls of an engine channel held by a ComponentHolder. Kind 1: deferred
 * components; kind 7: process text.
 */
public final class ChannelMethodHandler implements MethodChannel.MethodCallHandler {
    private final ComponentHolder holder;
    private final int kind;

    public ChannelMethodHandler(ComponentHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void onMethodCall(String method, Object arguments, ic.MessageReply reply) {
        switch (kind) {
            case 1:
                // The holder keeps no deferred-component manager (secondary stays null), so the
                // call is left unanswered.
                return;
            default:
                if ("ProcessText.queryTextActions".equals(method)) {
                    PackageManager packageManager = (PackageManager) holder.secondary;
                    Map<String, String> actions = new HashMap<>();
                    Intent intent = new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain");
                    for (ResolveInfo info : packageManager.queryIntentActivities(intent, 0)) {
                        actions.put(info.activityInfo.name, info.loadLabel(packageManager).toString());
                    }
                    reply.j(Collections.singletonList(actions));
                } else {
                    reply.j(null);
                }
        }
    }
}
