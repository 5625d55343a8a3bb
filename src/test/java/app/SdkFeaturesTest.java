/*
 * Robolectric tests for SDK features. Features are switched with DispatchHandler(kind).setEnabled,
 * and actions are run synchronously with DeferredAction(target, payload, extra, kind).run().
 * CrashShield.disabled and SdkCore.appSettings are static and shared, so they are reset before
 * each test. A class added to the disabled set is skipped, and several cases show a failing
 * feature landing its own class in that set.
 */
package app;

import static org.junit.Assert.*;

import analytics.FeatureHandler;
import analytics.ListenerState;
import analytics.ViewHolderState;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import app.dispatch.DispatchHandler;
import app.dispatch2.*;
import app.transition.DeferredAction;
import billing.*;
import com.android.billingclient.api.BillingClient;
import cloud.CloudBridgeSettings;
import com.sun.net.httpserver.HttpServer;
import features.InstrumentRegistry;
import guard.CrashShield;
import immutables.QueryHolder;
import java.io.*;
import java.net.InetSocketAddress;
import java.util.*;
import kotlin.jvm.internal.Ref;
import login.*;
import media.*;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import player.RequestKey;
import registry.ListenerRegistry;
import requests.PendingRequest;
import rules.*;
import sdk.*;
import sessions.*;

@RunWith(RobolectricTestRunner.class)
public class SdkFeaturesTest {
    /**
     * Runs on the calling thread, so effects can be checked right away and uncaught exceptions
     * reach the test, as the NumberFormatException case shows.
     */
    private static void run(Object target, Object payload, Object extra, int kind) {
        new DeferredAction(target, payload, extra, kind).run();
    }

    private static void enable(int kind, boolean on) {
        new DispatchHandler(kind).setEnabled(on);
    }

    @Before
    public void reset() {
        // Clearing these keeps one test's disabled classes and settings from leaking into the
        // next.
        CrashShield.disabled.clear();
        SdkCore.appSettings = new JSONObject();
    }

    @Test
    public void featureSwitchesRegisterReportHandlersAndSetOptions() throws Exception {
        FeatureHandler.installed.clear();
        // With crash_reports false, switching kind 20 on installs nothing.
        SdkCore.appSettings = new JSONObject("{\"crash_reports\":false}");
        enable(20, true);
        assertTrue(FeatureHandler.installed.isEmpty());
        SdkCore.appSettings = new JSONObject("{\"features\":{\"ErrorReport\":false}}");
        enable(20, false);
        assertTrue(FeatureHandler.installed.isEmpty());
        // With crash_reports absent, switching on installs handlers 13 and 15 even though
        // features.ErrorReport is false; switching off installed nothing.
        enable(20, true);
        assertEquals(Set.of(13, 15), FeatureHandler.installed);

        // Each of kinds 22 to 24 sets one SdkCore option flag to the switch value.
        SdkCore.firstOptionEnabled = SdkCore.secondOptionEnabled = SdkCore.thirdOptionEnabled = false;
        for (int kind = 22; kind <= 24; kind++) enable(kind, false);
        assertFalse(SdkCore.firstOptionEnabled || SdkCore.secondOptionEnabled || SdkCore.thirdOptionEnabled);
        for (int kind = 22; kind <= 24; kind++) enable(kind, true);
        assertTrue(SdkCore.firstOptionEnabled && SdkCore.secondOptionEnabled && SdkCore.thirdOptionEnabled);
    }

    @Test
    public void instrumentListenerStartsUnlessTheShieldDisabledIt() {
        InstrumentRegistry.handlers.clear();
        InstrumentRegistry.started = false;
        // A disabled EventWatcher makes kind 21 neither register a handler nor start the registry.
        CrashShield.disabled.add(events.EventWatcher.class);
        enable(21, true);
        assertTrue(InstrumentRegistry.handlers.isEmpty() && !InstrumentRegistry.started);
        CrashShield.disabled.clear();
        enable(21, true);
        assertTrue(InstrumentRegistry.handlers.size() == 1 && InstrumentRegistry.started);
    }

    @Test
    public void filtersReloadFromTheAppSettings() throws Exception {
        EventFilter.enabled = false;
        // Kind 27 loads event_rules into EventFilter. Kind 28 loads event_param_rules into
        // ParamFilter.extraEntries and turns ParamFilter on.
        SdkCore.appSettings = new JSONObject("{\"event_rules\":[\"purchase\"],\"event_param_rules\":[\"buy:card\"]}");
        enable(27, true);
        enable(28, true);
        assertEquals(List.of("purchase"), EventFilter.entries);
        assertTrue(EventFilter.enabled && ParamFilter.enabled);
        assertEquals(List.of("buy:card"), ParamFilter.extraEntries);

        // With no rules at all, EventFilter stays enabled with empty entries, while ParamFilter
        // turns off.
        SdkCore.appSettings = new JSONObject();
        enable(27, true);
        enable(28, true);
        assertTrue(EventFilter.entries.isEmpty() && EventFilter.enabled && !ParamFilter.enabled);

        SdkCore.appSettings = new JSONObject("{\"param_rules\":[\"email\"]}");
        // A disabled ParamFilter means param_rules are not loaded.
        CrashShield.disabled.add(ParamFilter.class);
        enable(28, true);
        assertTrue(ParamFilter.entries.isEmpty());
        // A null rule makes kind 27 fail, and the shield then disables EventFilter.
        SdkCore.appSettings = new JSONObject().put("event_rules", new JSONArray().put((Object) null));
        enable(27, true);
        assertTrue(CrashShield.isDisabled(EventFilter.class));
    }

    @Test
    public void cloudBridgeSettingsComeFromThePathPrefixServer() throws Exception {
        // One-element arrays let the handler lambda change the reply and count the requests.
        String[] reply = {"d1"};
        int[] requests = {0};
        // Port 0 binds a free local port, which is then read back for the path prefix.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cloudbridge_settings", exchange -> {
            requests[0]++;
            byte[] body = ("{\"data\":[{\"dataset_id\":\"" + reply[0] + "\"}]}").getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        var executor = SdkCore.executor;
        // A direct executor makes each fetch finish before setEnabled returns.
        SdkCore.executor = Runnable::run;
        SdkCore.pathPrefix = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            // Switching kind 25 off sends no request.
            enable(25, false);
            assertEquals(0, requests[0]);
            enable(25, true);
            assertEquals("d1", CloudBridgeSettings.datasetId);
            reply[0] = "d2";
            // Kind 26 fetches again and replaces the dataset id.
            enable(26, true);
            assertEquals("d2", CloudBridgeSettings.datasetId);
            // A disabled CloudBridgeSettings skips the fetch, so the count stays at 2.
            CrashShield.disabled.add(CloudBridgeSettings.class);
            enable(26, true);
            assertEquals(2, requests[0]);
        } finally {
            server.stop(0);
        }
        // With the server stopped, switching on again leaves the cached d2 in place.
        enable(25, true);
        assertEquals("d2", CloudBridgeSettings.datasetId);
        SdkCore.executor = executor;
    }

    @Test
    public void purchaseQueriesHearOnlyWhatTheTestAddedUnlessTheShieldStopsThem() {
        int[] done = {0};
        Runnable count = () -> done[0]++;
        Context context = RuntimeEnvironment.getApplication();
        var prefs = context.getSharedPreferences("billing_purchases", 0);
        var store = new BillingClient();
        store.addPurchase("subs", "{\"sku\":\"gold\"}");
        // Kind 13 reads the billing client from this ref. A null element makes it fail, which
        // disables BillingHelper.
        var client = new Ref.ObjectRef<Object>();
        client.element = new billing.BillingClient(store);
        // Kind 13 stores each subs purchase JSON in the billing_purchases prefs under its product
        // type.
        run(client, BillingVersion.V5, context, 13);
        assertEquals(Set.of("{\"sku\":\"gold\"}"), prefs.getStringSet("subs", null));

        var subscriptions = new SubscriptionQuery(new BillingClient());
        // An empty store yields an empty subs list, and the completion callback still runs.
        run(subscriptions, ProductType.SUBS, count, 14);
        assertEquals(List.of(), subscriptions.getPurchases().get(ProductType.SUBS));
        var inApp = new InAppQuery(store);
        store.addPurchase("inapp", "coins");
        run(inApp, ProductType.INAPP, count, 15);
        assertEquals(List.of("coins"), inApp.getPurchases().get(ProductType.INAPP));
        // Each query ran its callback once.
        assertEquals(2, done[0]);

        CrashShield.disabled.add(SubscriptionQuery.class);
        CrashShield.disabled.add(InAppQuery.class);
        run(subscriptions, ProductType.SUBS, count, 14);
        run(inApp, ProductType.INAPP, count, 15);
        // Disabled queries do not run their callbacks, so the count stays at 2.
        assertEquals(2, done[0]);
        client.element = null;
        run(client, BillingVersion.V4, context, 13);
        assertTrue(CrashShield.isDisabled(BillingHelper.class));
        prefs.edit().clear().commit();
        client.element = new billing.BillingClient(store);
        // With BillingHelper disabled, even a valid client writes no purchases.
        run(client, BillingVersion.V4, context, 13);
        assertTrue(prefs.getAll().isEmpty());
    }

    /**
     * Takes alternating keys and values; an odd count makes pairs[i + 1] throw
     * ArrayIndexOutOfBoundsException.
     */
    private static Bundle bundle(String... pairs) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) bundle.putString(pairs[i], pairs[i + 1]);
        return bundle;
    }

    @Test
    public void requestHandlersCompleteOrReportTheError() {
        Bundle ok = bundle("id", "7"), plainError = bundle("error", "bad");
        Bundle apiError = bundle("error_code", "190", "error_type", "OAuthException", "error_message", "expired");

        RequestData request = new RequestData();
        // Kind 16 stores a success bundle as the values and clears the error. The error_code
        // fields instead produce an ApiException and null values.
        run(new RequestHandler(), request, ok, 16);
        assertSame(ok, request.getValues());
        assertNull(request.getError());
        run(new RequestHandler(), request, apiError, 16);
        assertNull(request.getValues());
        assertTrue(request.getError() instanceof ApiException);

        run(new ExtrasHandler(), request, ok, 17);
        assertSame(ok, request.getValues());
        run(new ExtrasHandler(), request, apiError, 17);
        ApiError error = ((ApiException) request.getError()).getError();
        // error_code is parsed into the integer 190.
        assertEquals(List.of("OAuthException", "expired", 190), List.of(error.getErrorType(), error.errorMessage(), error.getErrorCode()));
        // A bundle with only error gives a plain exception carrying that message.
        run(new ExtrasHandler(), request, plainError, 17);
        assertFalse(request.getError() instanceof ApiException);
        assertEquals("bad", request.getError().getMessage());

        apiError.putString("error_code", "x");
        // A non-numeric error_code throws NumberFormatException straight out of run.
        assertThrows(NumberFormatException.class, () -> run(new RequestHandler(), request, apiError, 16));
    }

    @Test
    public void queryResultsAndItemErrorsReachTheViewHolderListener() {
        var state = new ViewHolderState(null);
        var owner = new ArrayList<ListenerState>();
        state.store.setOwner(owner::add);
        var a = new DocumentSnapshot("a", Map.of());
        var b = new DocumentSnapshot("b", Map.of());
        var results = new ArrayList<>(List.of(a, b));
        // Kind 3 copies the query results into the listener, so clearing the list afterwards
        // leaves the listener's documents unchanged.
        run(new ViewHolderBinder(state), new QueryHolder(results), b, 3);
        results.clear();
        assertEquals(List.of(a, b), state.listener.getDocuments());
        assertEquals(List.of(a, b), List.of(state.listener.getFirst(), state.listener.getLast()));
        ListenerState cache = state.listener.getCache();
        assertEquals(List.of(a, b), cache.getDocuments());
        // A run with no results empties the documents, but getLast keeps b even though a is passed
        // this time.
        run(new ViewHolderBinder(state), new QueryHolder(results), a, 3);
        assertTrue(state.listener.getDocuments().isEmpty());
        assertSame(b, state.listener.getLast());
        // The owner receives the same cache object on both runs.
        assertEquals(Arrays.asList(cache, cache), owner);

        Exception failure = new Exception("change");
        // Kind 4 records the error under the index taken from the Pair's first value.
        run(new ListenerRegistry(new ListenerOwner(state)), new Pair<>(3, a), failure, 4);
        assertSame(failure, state.errors.get(3));
    }

    @Test
    public void deferredResultsReachTheirReceivers() throws Exception {
        var registry = new ListenerRegistry(new ListenerOwner(new ViewHolderState(null)));
        var key = new RequestKey("r1");
        var responses = new ArrayList<ResponseData>();
        var data = new ResponseData(Map.of("ok", true));
        // Three runs with one re-registration must deliver exactly twice.
        registry.getListeners().put(key, responses::add);
        run(registry, key, data, 5);
        run(registry, key, data, 12);
        registry.getListeners().put(key, responses::add);
        run(registry, key, data, 12);
        assertEquals(List.of(data, data), responses);

        for (String values : Arrays.asList("part", null)) {
            SessionState session = new SessionState();
            // Kind 7 sets the session URI and always releases the done latch. It stores the values
            // at index 4 and marks an attempt only when the values are non-null.
            run(new SessionHolder(new SessionRef(session)), "https://upload/1", new ResultSource(values, 4), 7);
            var upload = session.getController();
            assertEquals("https://upload/1", session.getSessionUri());
            assertEquals(values == null ? Map.of() : Map.of(4, values), upload.getStore().getResults().getCache());
            assertEquals(values != null, upload.getAttempted());
            assertEquals(0, upload.getDone().getCount());
        }

        var out = new ByteArrayOutputStream();
        // Kind 8 writes the bytes. An IOException is logged under the StreamWriter tag instead of
        // being thrown.
        run(new StreamWriter(out), new byte[] {1, 2}, null, 8);
        assertArrayEquals(new byte[] {1, 2}, out.toByteArray());
        run(new StreamWriter(new OutputStream() {
            @Override public void write(int b) throws IOException { throw new IOException("closed"); }
        }), new byte[] {1}, null, 8);
        assertEquals("closed", ShadowLog.getLogsForTag("StreamWriter").get(0).throwable.getMessage());

        var sink = new ResultSink();
        var none = new ErrorHolder(null);
        // Kind 9 copies the pair's two values and the error holder into the sink.
        run(new ResultPair("doc", 2), sink, none, 9);
        assertEquals(List.of("doc", 2, none), List.of(sink.getFirst(), sink.getSecond(), sink.getError()));

        var flushed = new ArrayList<>();
        var dispatcher = new events.EventDispatcher(flushed::add);
        dispatcher.getQueue().addAll(List.of("e1", "e2"));
        // Kind 11 flushes the queued events in order to the callback and empties the queue.
        run(null, dispatcher, null, 11);
        assertEquals(List.of("e1", "e2"), flushed);
        assertTrue(dispatcher.getQueue().isEmpty());
    }

    @Test
    public void pendingRequestsAndTargetsHearTheKind() {
        var failures = new ArrayList<>();
        var pending = new PendingRequest("k", "v", (k, v, e) -> failures.addAll(List.of(k, v, e)));
        // accept stores the dispatcher's kind as the request state.
        new Dispatcher(7).accept(pending);
        assertEquals(7, pending.state);
        Exception error = new Exception("lost");
        // TaggedCallback passes key, value and its error to the failure callback. A throwable that
        // is not an Exception fails with ClassCastException.
        new TaggedCallback(error, 9).accept(pending);
        assertEquals(List.of("k", "v", error), failures);
        assertThrows(ClassCastException.class, () -> new TaggedCallback(new Error(), 9).accept(pending));

        int[] told = {0};
        // invoke hands the kind to the target.
        new Dispatcher(5).invoke((events.EventTarget) kind -> told[0] = kind);
        assertEquals(5, told[0]);
        new Dispatcher(5).onResult("done");
        new Dispatcher(5).onChange(new observe.Event() {});
        // onResult accepts a string but throws ClassCastException for any other type.
        assertThrows(ClassCastException.class, () -> new Dispatcher(5).onResult(1));
    }
}
