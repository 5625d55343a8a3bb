/*
 * Robolectric tests of the engine's platform channels and host API calls. Channel messages go
 * through an in-memory BinaryMessenger whose replies all land in one list, while TaggedCallback
 * and DeferredAction kinds are driven directly with stub targets. The tests cover reply decoding,
 * the deferred-component, process-text and accessibility channels, key event handling and packing,
 * WebView host calls in success and error form, activity results and view class matching.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import app.bridge.ComponentHolder;
import app.dispatch2.TaggedCallback;
import app.transition.DeferredAction;
import channel.reply.ChannelReplyHandler;
import channel.reply.ReplyError;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.view.AccessibilityAction;
import java.nio.ByteBuffer;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import kotlin.Unit;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import webview.*;

@RunWith(RobolectricTestRunner.class)
public class EngineChannelsTest {
    private final m8.BinaryMessenger messenger = new m8.BinaryMessenger();
    private final List<Object> replies = new ArrayList<>();

    /**
     * Sends a message on a channel and appends every reply, null included, to replies.
     */
    private void send(String channel, Object message) {
        messenger.send(channel, message, replies::add);
    }

    /**
     * Runs host call kind index on tag with the args as a mutable list, requires exactly one reply
     * and returns it. A success reply holds the value first, and an error reply holds the
     * exception's simple class name first.
     */
    private List<?> call(int index, Object tag, Object... args) {
        List<Object> got = new ArrayList<>();
        new TaggedCallback(tag, index).handleMethodCall(new ArrayList<>(Arrays.asList(args)), got::add);
        assertEquals(1, got.size());
        return (List<?>) got.get(0);
    }

    @Test
    public void channelReplyGivesSuccessTheDescribedErrorOrAChannelError() {
        // For each of the three kinds, a list with fewer than two elements is a success. A longer
        // list becomes a ReplyError whose code, message and source come from its elements.
        // Anything else becomes a channel error that names the channel and has an empty source.
        for (int kind = 0; kind < 3; kind++) {
            for (Object response : Arrays.asList(List.of(), List.of("ok"), Arrays.asList("bad", "went wrong", null), "x", null)) {
                replies.clear();
                new ChannelReplyHandler(v -> { replies.add(v); return Unit.INSTANCE; }, "chan", kind).j(response);
                assertEquals(1, replies.size());
                if (response instanceof List && ((List<?>) response).size() < 2) {
                    assertEquals(Unit.INSTANCE, replies.get(0));
                    continue;
                }
                ReplyError error = (ReplyError) ((sd.Failure) replies.get(0)).getException();
                boolean described = response instanceof List;
                assertEquals(described ? "bad" : "channel-error", error.getCode());
                assertEquals(described ? "went wrong" : "Unable to establish connection on channel: 'chan'.", error.getMessage());
                assertEquals(described ? null : "", error.getSource());
            }
        }
    }

    /**
     * The deferred-component channel accepts the install call but sends no reply.
     */
    @Test
    public void deferredComponentChannelTakesCallsButHasNoManagerToAnswer() {
        new ComponentHolder(messenger);
        send("flutter/deferredcomponent", List.of("installDeferredComponent", Map.of("loadingUnitId", 1)));
        assertTrue(replies.isEmpty());
    }

    /**
     * Registers one activity with a PROCESS_TEXT filter for text/plain. The query method replies
     * with a list holding a map from activity name to label, and an unknown method replies null.
     */
    @Test
    public void processTextChannelListsTextProcessingActivities() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ActivityInfo info = new ActivityInfo();
        info.packageName = "app";
        info.name = "app.Translate";
        info.nonLocalizedLabel = "Translate";
        shadowOf(pm).addOrUpdateActivity(info);
        IntentFilter filter = new IntentFilter(Intent.ACTION_PROCESS_TEXT);
        filter.addDataType("text/plain");
        shadowOf(pm).addIntentFilterForActivity(new ComponentName("app", "app.Translate"), filter);
        new ComponentHolder(messenger, pm);
        send("flutter/processtext", Arrays.asList("ProcessText.queryTextActions", null));
        send("flutter/processtext", Arrays.asList("ProcessText.other", null));
        assertEquals(Arrays.asList(List.of(Map.of("app.Translate", "Translate")), null), replies);
    }

    /**
     * An announce message is answered with null. Semantics actions reach the engine as [node id,
     * action, data], with null data when none is given.
     */
    @Test
    public void accessibilityChannelAnswersAndSemanticsActionsReachTheEngine() {
        FlutterJNI jni = new FlutterJNI();
        ComponentHolder holder = new ComponentHolder(messenger, jni);
        send("flutter/accessibility", Map.of("type", "announce"));
        assertEquals(Collections.singletonList(null), replies);
        holder.dispatchSemanticsAction(3, AccessibilityAction.TAP);
        holder.dispatchSemanticsActionWithData(4, AccessibilityAction.SCROLL_UP, "data");
        assertEquals(List.of(Arrays.asList(3, AccessibilityAction.TAP, null), List.of(4, AccessibilityAction.SCROLL_UP, "data")), jni.actions);
    }

    /**
     * Wraps the response twice. Only a JSON object whose handled field is true completes it with
     * true; null, a missing field or a non-boolean value give false. Each case completes exactly
     * once.
     */
    @Test
    public void keyEventResponseCompletesOnceWithTheHandledFlag() throws Exception {
        List<?> results = Arrays.asList(new JSONObject("{\"handled\":true}"), null, new JSONObject("{}"), new JSONObject("{\"handled\":\"maybe\"}"));
        for (int i = 0; i < results.size(); i++) {
            List<Boolean> got = new ArrayList<>();
            player.KeyEventResponse response = got::add;
            new TaggedCallback(new TaggedCallback(response, 0), 0).onKeyEventHandled(results.get(i));
            assertEquals(List.of(i == 0), got);
        }
    }

    @Test
    public void syntheticKeyEventCarriesKeysAndTime() {
        messenger.setMessageHandler("flutter/keydata", (message, reply) -> replies.add(message));
        KeyEvent source = new KeyEvent(100L, 250L, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A, 0);
        new DeferredAction(new keyboard.KeyHandler(messenger), new events.KeyData(0x70004L, 0x61L), source, 26).run();
        ByteBuffer packet = (ByteBuffer) replies.get(0);
        // The event time of 250 ms, not the down time of 100, is written at offset 8 in
        // microseconds: 250 × 1000 = 250000.
        assertEquals(250_000L, packet.getLong(8));
        assertEquals(1L, packet.getLong(16));
        // The two key values from KeyData come back unchanged at offsets 24 and 32.
        assertEquals(0x70004L, packet.getLong(24));
        assertEquals(0x61L, packet.getLong(32));
    }

    /**
     * Stub certificate whose encoding is the given bytes; it fails with
     * CertificateEncodingException when those bytes are null.
     */
    private static Certificate certificate(byte[] encoded) {
        return new Certificate("X.509") {
            public byte[] getEncoded() throws CertificateEncodingException {
                if (encoded == null) throw new CertificateEncodingException("unreadable");
                return encoded;
            }
            public void verify(PublicKey key) {}
            public void verify(PublicKey key, String provider) {}
            public String toString() { return "cert"; }
            public PublicKey getPublicKey() { return null; }
        };
    }

    @Test
    public void webViewHostCallsReplyWithTheWrappedValue() {
        List<Object> seen = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper(), m -> seen.add(m.what));
        // Kind 18 sends the message to its target handler, where it shows up once the main looper
        // idles, and replies with a null value.
        assertEquals(Collections.singletonList(null), call(18, new MessageApi() {}, Message.obtain(handler, 7)));
        shadowOf(Looper.getMainLooper()).idle();
        byte[] bytes = {1, 2, 3};
        // Kind 19 replies with the certificate's encoded bytes. Kinds 20 and 22 invoke the
        // custom-view callback and the geolocation callback, the latter with the origin and both
        // flags.
        assertArrayEquals(bytes, (byte[]) call(19, new CertificateApi() {}, certificate(bytes)).get(0));
        WebChromeClient.CustomViewCallback hidden = () -> seen.add("hidden");
        call(20, new CustomViewCallbackApi() {}, hidden);
        GeolocationPermissions.Callback geo = (origin, allow, retain) -> seen.add(origin + allow + retain);
        call(22, new GeolocationCallbackApi() {}, geo, "https://a.test", true, false);
        assertEquals(List.of(7, "hidden", "https://a.test" + true + false), seen);

        // Kinds 21 and 23 register new objects in the shared registrar under ids 5 and 6.
        ApiRegistrar registrar = new ApiRegistrar();
        ObjectCreationApiImpl creator = new ObjectCreationApiImpl(registrar);
        call(21, creator, 5L);
        call(23, new StringObjectApi(registrar), 6L, "text");
        assertEquals(creator, ((CreatedObject) registrar.instanceManager.instances.get(5L)).api);
        assertEquals("text", ((StringObject) registrar.instanceManager.instances.get(6L)).value);

        // Kind 24 sets JavaScript on or off in the WebSettings.
        WebSettings settings = new WebView(RuntimeEnvironment.getApplication()).getSettings();
        call(24, new WebSettingsApi(), settings, true);
        assertTrue(settings.getJavaScriptEnabled());

        // Kind 25 finds a registered app by its app id and replies with that app's api key.
        firebase.FirebaseApp app = new firebase.FirebaseApp("t10", Map.of("appId", "1:t10:engine", "apiKey", "key-1"), true);
        assertEquals(List.of("key-1"), call(25, new LookupApi() {}, "1:t10:engine"));
        app.delete();
    }

    @Test
    public void webViewHostCallsReplyWithTheWrappedError() {
        // A message with no target handler fails as NullPointerException, and an unreadable
        // certificate fails as RuntimeException; an unknown app id yields a three-element error
        // reply.
        assertEquals("NullPointerException", call(18, new MessageApi() {}, Message.obtain()).get(0));
        assertEquals("RuntimeException", call(19, new CertificateApi() {}, certificate(null)).get(0));
        assertEquals(3, call(25, new LookupApi() {}, "unknown").size());
    }

    /**
     * The activity outcome reaches the wrapped function unchanged. The view matcher accepts a view
     * whose class is among the given classes, and an empty array matches nothing.
     */
    @Test
    public void activityResultReachesTheFunctionAndViewClassesMatch() {
        List<Object> got = new ArrayList<>();
        activity.ActivityOutcome outcome = new activity.ActivityOutcome(-1, new Intent("done"));
        new TaggedCallback((fn.UnaryFunction) got::add, 0).onResult(outcome);
        assertEquals(List.of(outcome), got);
        TaggedCallback matcher = new TaggedCallback(new Class<?>[] {Button.class, TextView.class}, 0);
        TextView text = new TextView(RuntimeEnvironment.getApplication());
        assertTrue(matcher.matchesViewClass(text));
        assertFalse(matcher.matchesViewClass(new View(RuntimeEnvironment.getApplication())));
        assertFalse(new TaggedCallback(new Class<?>[0], 0).matchesViewClass(text));
    }
}
