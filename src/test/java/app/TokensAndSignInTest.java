/*
 * Exercises the token and sign-in paths under Robolectric. Attestation tokens pass through
 * Dispatcher and TaggedCallback into AppCheckImpl's cache, preferences and refresh timer, and auth
 * state reaches the token providers. Further cases cover second-factor completion through stored
 * resolvers, id-token reads on a worker thread, the bot-check retry, callable functions against a
 * local HTTP server, the registration and installation steps, and an account token read over a
 * local binder. Each FirebaseAuth is built for its own app name, and callbacks report into the
 * shared replies list, which is cleared before reuse.
 */
package app;

import static org.junit.Assert.*;

import android.accounts.*;
import android.content.*;
import android.os.*;
import app.bridge.ComponentHolder;
import app.dispatch2.*;
import app.transition.DeferredAction;
import appcheck.Result;
import appcheckimpl.*;
import authapi.*;
import authbridge.*;
import authimpl.UserImpl;
import authinternal.*;
import com.google.android.gms.internal.auth.zze;
import com.google.android.gms.tasks.*;
import com.google.android.recaptcha.RecaptchaAction;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;
import com.sun.net.httpserver.HttpServer;
import firebase.FirebaseApp;
import java.io.IOException;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import tokens.*;

@RunWith(RobolectricTestRunner.class)
public class TokensAndSignInTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so this starts empty every time; tests that read
     * it more than once clear it in between.
     */
    private final List<Object> replies = new ArrayList<>();

    /**
     * Only the middle segment carries anything, the claims JSON in URL-safe Base64 without
     * padding; the outer segments are the fixed letters h and s.
     */
    private static String jwt(String claims) {
        Base64.Encoder e = Base64.getUrlEncoder().withoutPadding();
        return "h." + e.encodeToString(claims.getBytes(StandardCharsets.UTF_8)) + ".s";
    }

    private static FirebaseAuth auth(String app) {
        return FirebaseAuth.getInstance(new FirebaseApp(app, Map.of(), true));
    }

    private AppCheckImpl appCheck(ScheduledThreadPoolExecutor timer) {
        // Runnable::run makes the implementation work on the calling thread, so its effects are
        // visible as soon as a call returns; the tests read back the "ac" preferences file and the
        // timer's queue.
        return new AppCheckImpl(Runnable::run, context.getSharedPreferences("ac", 0), new TokenRefresher(new RefreshTimer(timer, () -> {})));
    }

    @Test
    public void dispatcherWrapsAttestationTokens() throws Exception {
        DefaultToken token = new DefaultToken("tok", 1000, 0);
        // These kinds take the token object itself and must return a Result carrying its string.
        for (int kind : new int[] {9, 12, 0}) {
            assertEquals("tok", ((Result) new Dispatcher(kind).then((Object) token).getResult()).value);
        }
        Exception boom = new Exception("boom");
        // These kinds take a Task: success becomes a Result with no error, and failure becomes a
        // Result with a fixed value plus an error that keeps the message and holds the original
        // exception as cause.
        for (int kind : new int[] {10, 11}) {
            Result ok = (Result) ((Task) new Dispatcher(kind).then(Tasks.forResult(token))).getResult();
            assertEquals("tok", ok.value);
            assertNull(ok.error);
            Result failed = (Result) ((Task) new Dispatcher(kind).then(Tasks.forException(boom))).getResult();
            assertEquals("eyJlcnJvciI6IlVOS05PV05fRVJST1IifQ==", failed.value);
            assertEquals("boom", failed.error.getMessage());
            assertSame(boom, failed.error.getCause());
        }
        // Kind 17 goes the other way, unwrapping a Result to its value and passing the same
        // exception instance through on failure.
        assertEquals("v", ((Task) new Dispatcher(17).then(Tasks.forResult(new Result("v", null)))).getResult());
        assertSame(boom, ((Task) new Dispatcher(17).then(Tasks.forException(boom))).getException());
    }

    @Test
    public void newAttestationTokenIsCachedPersistedScheduledAndAnnounced() {
        ScheduledThreadPoolExecutor timer = new ScheduledThreadPoolExecutor(1);
        AppCheckImpl impl = appCheck(timer);
        List<Result> heard = new ArrayList<>();
        impl.addTokenListener(heard::add);
        impl.tokenObservers.add(new listeners.TokenObserver(replies::add));
        long now = System.currentTimeMillis();
        // Worked: a life of 3_600_000 ms halves to 1_800_000, and adding five minutes (300_000)
        // gives 2_100_000, still before expiry, hence refreshAt of now + 2_100_000 below.
        DefaultToken token = new DefaultToken("tok", 3_600_000, now);
        assertSame(token, new TaggedCallback(impl, 0).then(token).getResult());
        assertSame(token, impl.cachedToken);
        assertEquals("tok", context.getSharedPreferences("ac", 0).getString("token", null));
        assertEquals(now + 2_100_000, impl.refresher.refreshAt);
        // One queued task shows a refresh was handed to the timer, which happens here because
        // receivers are registered.
        assertEquals(1, timer.getQueue().size());
        assertEquals(List.of(Map.of("token", "tok")), replies);
        assertEquals("tok", heard.get(0).value);
        timer.shutdownNow();
    }

    @Test
    public void refreshTimeRules() {
        ScheduledThreadPoolExecutor timer = new ScheduledThreadPoolExecutor(1);
        AppCheckImpl impl = appCheck(timer);
        // Short life: half plus five minutes would pass expiry, so a minute before expiry. Nobody listens: no schedule.
        new TaggedCallback(impl, 0).then(new DefaultToken("a", 400_000, 1000));
        // Worked: received at 1000 with a life of 400_000, half plus five minutes is 500_000, past
        // expiry, so refreshAt is 1000 + 400_000 - 60_000 = 341_000.
        assertEquals(341_000, impl.refresher.refreshAt);
        assertEquals(0, timer.getQueue().size());
        // A token of another kind is read as a JWT with times in seconds.
        tokenmodel.AppCheckTokenBase raw = new tokenmodel.AppCheckTokenBase() {
            @Override public String getToken() { return jwt("{\"iat\":1000,\"exp\":4600}"); }
        };
        new TaggedCallback(impl, 0).then(raw);
        // Worked: iat 1000 s becomes 1_000_000 ms, and exp 4600 s gives a life of 3_600_000 ms;
        // half plus five minutes (2_100_000) stays inside it.
        assertEquals(1_000_000 + 1_800_000 + 300_000, impl.refresher.refreshAt);
        timer.shutdownNow();
    }

    @Test
    public void authStateArrives() {
        AppCheckTokenProvider checkProvider = new AppCheckTokenProvider();
        AppCheckImpl impl = appCheck(new ScheduledThreadPoolExecutor(1));
        // Kind 4 attaches the App Check instance the supplier yields; after that the instance's
        // new tokens reach the provider, and a supplier yielding null detaches it.
        new TaggedCallback(checkProvider, 4).onAuthStateChanged(() -> impl);
        assertSame(impl, checkProvider.appCheck);
        new TaggedCallback(impl, 0).then(new DefaultToken("t1", 1000, 0));
        assertEquals("t1", checkProvider.token);
        new TaggedCallback(checkProvider, 4).onAuthStateChanged(() -> null);
        assertNull(checkProvider.appCheck);

        FirebaseAuth auth = auth("t7b-state");
        auth.signIn(new UserImpl("t7b-state", "u1", null));
        AuthTokenProvider first = new AuthTokenProvider(), second = new AuthTokenProvider();
        // Kind 1 reads the current user's uid at once and leaves the auth instance's refresh
        // controller active.
        new TaggedCallback(first, 1).onAuthStateChanged(() -> auth);
        assertEquals("u1", first.uid);
        RefreshController controller = auth.refresher;
        assertTrue(controller.active);
        // A second provider must reuse the active controller, not replace it, while adding its own
        // listener so both hear the next sign-in.
        new TaggedCallback(second, 1).onAuthStateChanged(() -> auth);
        assertSame(controller, auth.refresher);
        assertEquals(2, auth.listeners.size());
        auth.signIn(new UserImpl("t7b-state", "u2", null));
        assertEquals("u2", first.uid);
        assertEquals("u2", second.uid);
    }

    private void finish(String app, PhoneCodeArgs phone, String assertionId) {
        // List.of rejects nulls, so Arrays.asList builds the app name, phone arguments and
        // assertion id, one of which is always null here.
        new TaggedCallback(new AuthHostApi() {}, 14).handleMethodCall(new ArrayList<>(Arrays.asList(app, phone, assertionId)), replies::add);
    }

    @Test
    public void secondFactorFinishesThroughTheResolversSession() {
        FirebaseAuth auth = auth("t7b-mfa");
        UserImpl user = new UserImpl("t7b-mfa", "u7", null);
        // Finishing must sign in the user held by the resolver stored under the app name; success
        // replies with a one-element list holding the app name and uid.
        AuthPlugin.resolvers.put("t7b-mfa", new ResolverImpl("t7b-mfa", user, new FactorSession("s1")));
        finish("t7b-mfa", new PhoneCodeArgs("v1", "123456"), null);
        assertEquals(List.of(List.of(Map.of("appName", "t7b-mfa", "uid", "u7"))), replies);
        assertSame(user, auth.getCurrentUser());

        replies.clear();
        AuthPlugin.assertions.put("a1", new TotpAssertion());
        finish("t7b-mfa", null, "a1");
        assertEquals(List.of(List.of(Map.of("appName", "t7b-mfa", "uid", "u7"))), replies);
        replies.clear();
        // With no resolver stored for the app, the reply is the three-part error form: code,
        // message, null details.
        finish("t7b-nobody", new PhoneCodeArgs("v1", "1"), null);
        assertEquals(List.of(Arrays.asList("unknown", "Resolver not found", null)), replies);
    }

    private Object idToken(String app) throws InterruptedException {
        replies.clear();
        // join waits for the worker, so the reply is already in replies when get(0) reads it.
        Thread worker = new Thread(new DeferredAction(new AuthRequest(app), new AuthCallback(replies::add), true, 27));
        worker.start();
        worker.join();
        return replies.get(0);
    }

    @Test
    public void idTokenForTheCurrentUser() throws Exception {
        FirebaseAuth auth = auth("t7b-id");
        assertEquals(Arrays.asList("NO_CURRENT_USER", "No user currently signed in.", null), idToken("t7b-id"));
        String token = jwt("{\"iat\":10,\"exp\":20,\"auth_time\":5,\"firebase\":{\"sign_in_provider\":\"password\"}}");
        auth.signIn(new UserImpl("t7b-id", "u", token));
        Map<?, ?> map = (Map<?, ?>) ((List<?>) idToken("t7b-id")).get(0);
        assertEquals(token, map.get("token"));
        // Claim times in seconds come back in milliseconds: exp 20 gives 20_000, auth_time 5 gives
        // 5_000, iat 10 gives 10_000.
        assertEquals(20_000L, map.get("expirationTimestamp"));
        assertEquals(5_000L, map.get("authTimestamp"));
        assertEquals(10_000L, map.get("issuedAtTimestamp"));
        assertEquals("password", map.get("signInProvider"));
        // A signed-in user with a null token gets the unknown error, not a map.
        auth.signIn(new UserImpl("t7b-id", "u", null));
        assertEquals(Arrays.asList("unknown", "The user has no id token.", null), idToken("t7b-id"));
    }

    @Test
    public void botCheckRetry() {
        FirebaseAuth auth = auth("t7b-bot");
        List<String> tokens = new ArrayList<>();
        Continuation<String, Task<Object>> call = t -> {
            tokens.add(t.getResult());
            return tokens.size() == 1 ? Tasks.forException(new Exception("INVALID_RECAPTCHA_TOKEN")) : Tasks.forResult("ok");
        };
        ComponentHolder wrapper = new ComponentHolder(new RecaptchaAction("signIn"), auth, "tn", call);
        // A missing-token failure makes the wrapper set up the bot check on the auth instance and
        // run the call with a token; the invalid-token answer to the first call triggers one fresh
        // token and a second call, which returns "ok".
        Task retried = (Task) wrapper.then(Tasks.forException(new Exception("MISSING_RECAPTCHA_TOKEN")));
        assertEquals("ok", retried.getResult());
        assertNotNull(auth.botCheck);
        assertEquals(2, tokens.size());
        // The token begins with the app name, "/", the string passed after auth, ":" and the
        // action name; the two recorded tokens differ, so the retry used a fresh one.
        assertTrue(tokens.get(0).startsWith("t7b-bot/tn:signIn:"));
        assertNotEquals(tokens.get(0), tokens.get(1));
        // Successes and other failures pass through; an invalid token refreshes only once.
        assertEquals("x", ((Task) wrapper.then(Tasks.forResult("x"))).getResult());
        Exception other = new Exception("QUOTA");
        assertSame(other, ((Task) wrapper.then(Tasks.forException(other))).getException());
        tokens.clear();
        Continuation<String, Task<Object>> refused = t -> {
            tokens.add(t.getResult());
            return Tasks.forException(new Exception("INVALID_RECAPTCHA_TOKEN"));
        };
        // Every call is refused here, so exactly two attempts happen and the task still fails.
        Task twice = (Task) new ComponentHolder(new RecaptchaAction("a"), auth, "tn", refused).then(Tasks.forException(new Exception("MISSING_RECAPTCHA_TOKEN")));
        assertEquals(2, tokens.size());
        assertFalse(twice.isSuccessful());
    }

    @Test
    public void remoteFunctionCalls() throws Exception {
        // Port 0 lets the system choose a free port; the handler echoes the body and the
        // Authorization header inside a result array, and /bad answers 400 with an error message.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            boolean fail = ex.getRequestURI().getPath().equals("/bad");
            // With no Authorization header, getFirst returns null, and concatenation turns it into
            // the text null seen in the first expected reply.
            byte[] out = (fail ? "{\"error\":{\"message\":\"refused\"}}" : "{\"result\":[" + body + ",\"" + ex.getRequestHeaders().getFirst("Authorization") + "\"]}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(fail ? 400 : 200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        try {
            String origin = "http://127.0.0.1:" + server.getAddress().getPort();
            FirebaseAuth auth = auth("t7b-fn");
            ga.CallOptions options = new ga.CallOptions(5000);
            ga.FunctionsClient client = new ga.FunctionsClient(origin, auth, Runnable::run);
            String name = "echo";
            assertEquals(new URL(origin + "/echo"), new ComponentHolder(client, name, options).buildFunctionsCallable("d").url);
            // The argument goes out wrapped as {"data": ...}, and with nobody signed in no
            // Authorization header is sent.
            assertEquals("[{\"data\":\"hi\"},\"null\"]", new ComponentHolder(client, name, options).fetchCallableTask("hi").getResult().toString());
            auth.signIn(new UserImpl("t7b-fn", "u", "idt"));
            URL url = new URL(origin + "/byurl");
            ga.RemoteCall call = new ComponentHolder(client, url, options).buildFunctionsCallable(7);
            assertEquals(url, call.url);
            assertEquals(7, call.data);
            // After sign-in the user's id token is sent as a Bearer header.
            assertEquals("[{\"data\":7},\"Bearer idt\"]", new ComponentHolder(client, url, options).fetchCallableTask(7).getResult().toString());
            // The name wins over the URL; a server error fails the task.
            assertEquals(new URL(origin + "/bad"), new ComponentHolder(24, "bad", client, url, options).buildFunctionsCallable(null).url);
            Exception e = new ComponentHolder(24, "bad", client, url, options).fetchCallableTask(null).getException();
            assertTrue(e instanceof IOException);
            assertEquals("refused", e.getMessage());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void registrationTokenIsStored() throws Exception {
        FirebaseInstanceId iid = new FirebaseInstanceId(new FirebaseApp("t7b-iid", Map.of(), true), context);
        Task task = new ComponentHolder("entity", iid, "scope", null, 0).then((Object) "rt");
        assertEquals("rt", ((ja.TokenResponse) task.getResult()).token);
        // The key joins app name, "T", entity and scope with "|", and the stored value is JSON
        // holding the token.
        String stored = FirebaseInstanceId.store.prefs.getString("t7b-iid|T|entity|scope", null);
        assertEquals("rt", new org.json.JSONObject(stored).getString("token"));
    }

    @Test
    public void installationsIdStepRunsOnTheHelpersExecutor() {
        List<Runnable> ran = new ArrayList<>();
        // The executor records each runnable and then runs it inline, so one recorded entry shows
        // the step ran on the helper's executor.
        Task<Object> task = new TaggedCallback(new installations.InstallationsHelper(r -> { ran.add(r); r.run(); }), 28).then("fid-1");
        assertEquals(1, ran.size());
        assertEquals("fid-1", task.getResult());
    }

    private Object accountToken(Bundle reply) throws Exception {
        Binder binder = new Binder();
        zze service = new zze() {
            @Override public Bundle zze(Account account, String scope, Bundle options) {
                // Returns null when no reply is given, the reply only when account name, scope and
                // the "o" option all match what the helper passes, and an empty Bundle otherwise,
                // so wrong arguments fail the assertions.
                return reply == null ? null : account.name.equals("me@x") && scope.equals("oauth2:email") && options.getBoolean("o") ? reply : Bundle.EMPTY;
            }
            @Override public IBinder asBinder() { return binder; }
        };
        // attachInterface makes queryLocalInterface on this binder return the service under its
        // descriptor, which is how zze.zzb finds it.
        binder.attachInterface(service, zze.DESCRIPTOR);
        Bundle options = new Bundle();
        options.putBoolean("o", true);
        return new ComponentHolder("oauth2:email", new Account("me@x", "com.google"), options, context, 0).b(binder);
    }

    @Test
    public void accountTokenOverABinder() throws Exception {
        Bundle ok = new Bundle();
        ok.putString(AccountManager.KEY_AUTHTOKEN, "at");
        assertEquals("at", accountToken(ok));
        Bundle refused = new Bundle();
        refused.putString(AccountManager.KEY_ERROR_MESSAGE, "BadAuthentication");
        try { accountToken(null); fail(); } catch (IOException e) { assertEquals("Service call returned null", e.getMessage()); }
        try { accountToken(refused); fail(); } catch (IOException e) { assertEquals("BadAuthentication", e.getMessage()); }
        // The bundle now holds both an error message and an intent, and the intent must win: a
        // RecoverableAuthException carrying it is thrown instead of an IOException.
        refused.putParcelable(AccountManager.KEY_INTENT, new Intent("recover"));
        try { accountToken(refused); fail(); } catch (h4.RecoverableAuthException e) { assertEquals("recover", e.intent.getAction()); }
    }
}
