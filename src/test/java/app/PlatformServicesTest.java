/*
 * Robolectric tests that drive platform integration code through objects built with a numeric
 * kind, and check the services, tasks and side effects that come out. A class-keyed map backs a
 * stub DependencyContainer. Each test first puts the values a factory should receive, then asks a
 * registrar's factories to build services against the container. runDeferred runs a DeferredAction
 * on its own thread and hands back the task of the TaskCompletionSource it was given, so results
 * are read only after the join. Tests that touch static singletons reset them to null first.
 */
package app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.*;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import app.bridge.*;
import app.dispatch.DispatchHandler;
import app.dispatch2.Dispatcher;
import app.transition.DeferredAction;
import com.google.android.gms.tasks.*;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.firestore.*;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.storage.*;
import common.DependencyContainer;
import components.*;
import coreplugin.ConstantsResult;
import firebase.FirebaseApp;
import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry;
import java.util.*;
import java.util.concurrent.*;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import platforminfo.*;
import s7.*;

@RunWith(RobolectricTestRunner.class)
public class PlatformServicesTest {
    /**
     * The Robolectric application serves both as the Context handed to the code under test and as
     * the target of shadowOf for permissions, started activities and installed packages.
     */
    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * Holds at most one value per class, so a qualifier type resolves to a single object and setOf
     * yields zero or one element.
     */
    private final Map<Class<?>, Object> values = new HashMap<>();
    /**
     * get returns the value stored under the qualifier's type, or null when none was put. setOf
     * wraps the stored value in a one-element set, which means stored values must be non-null
     * because Set.of rejects null.
     */
    private final DependencyContainer container = new DependencyContainer() {
        @Override public Object get(Qualifier q) { return values.get(q.type); }
        @Override public Set setOf(Qualifier q) { return values.containsKey(q.type) ? Set.of(values.get(q.type)) : Set.of(); }
    };

    /**
     * Collects the factories a registrar lists through Dispatcher(0).collect and builds each one
     * against the container in the order listed, so tests can pick a service by index.
     */
    private List<Object> services(Object registrar) {
        List<Object> built = new ArrayList<>();
        for (Object factory : new Dispatcher(0).collect((com.google.firebase.components.ComponentRegistrar) registrar)) {
            // Every collected element must be a ComponentFactory, or this cast throws
            // ClassCastException.
            built.add(((ComponentFactory) factory).createService(container));
        }
        return built;
    }

    @Test
    public void registrarsListFactoriesThatBuildServicesFromTheContainer() {
        List<Object> executors = services(new ExecutorsRegistrar());
        // A set of size 3 means the first three executors are three distinct objects.
        assertEquals(3, new HashSet<>(executors.subList(0, 3)).size());
        // DispatchHandler(1) returns the very object the second factory built, so that executor is
        // shared rather than rebuilt on each call.
        assertSame(executors.get(1), new DispatchHandler(1).createService(container));
        assertSame(execution.InlineExecutor.INSTANCE, executors.get(3));

        // The Context has to be in the map before TransportRegistrar's factories run, because the
        // third factory keeps whatever the container returns for Context.
        values.put(Context.class, context);
        TransportRegistrar.Factory legacy = (TransportRegistrar.Factory) services(new TransportRegistrar()).get(2);
        assertSame(context, legacy.context);
        assertEquals("legacy", legacy.destination);

        // The listener and the committer are put under their own classes, and the checks below
        // follow each one into the Firestore client's sync state.
        sync.EventListener listener = (value, error) -> {};
        values.put(sync.EventListener.class, listener);
        // Only the identity of this committer matters; the token providers just let it be
        // constructed.
        remote.Committer committer = new remote.Committer(new remote.CallProvider(new tokens.AuthTokenProvider(), new tokens.AppCheckTokenProvider()));
        values.put(remote.Committer.class, committer);
        core.StoreClient client = ((FirebaseFirestore) services(new FirestoreRegistrar()).get(0)).client;
        assertSame(listener, client.syncState.callback.listener);
        assertSame(committer, client.syncState.remoteStore.committer);

        values.put(Executor.class, execution.InlineExecutor.INSTANCE);
        assertSame(values.get(Executor.class), ((installations.InstallationsHelper) services(new FirebaseInstallationsRegistrar()).get(0)).executor);

        FirebaseApp app = new FirebaseApp("storage-app", Map.of(), true);
        values.put(FirebaseApp.class, app);
        assertSame(app, ((FirebaseStorage) services(new StorageRegistrar()).get(0)).app);
        // This service comes from the tag given to the constructor, not from anything in the
        // container.
        assertEquals("tag", new app.dispatch2.TaggedCallback("tag", 1).createService(container));
    }

    @Test
    public void otherKindsPublishEveryLibraryVersionWithTheSharedRegistrar() {
        // Clearing the shared registrar makes the first publisher built below create or pick up a
        // fresh instance.
        VersionRegistrar.instance = null;
        LibraryVersion core = new LibraryVersion("fire-core", "21.0");
        values.put(LibraryVersion.class, core);
        // Kind 9 builds a UserAgentPublisher whose versions are the container's setOf result for
        // LibraryVersion, here the single fire-core entry.
        UserAgentPublisher first = (UserAgentPublisher) new DispatchHandler(9).createService(container);
        assertEquals(Set.of(core), first.versions);
        assertSame(VersionRegistrar.instance, first.registrar);
        // A publisher built through kind 42 shares the same registrar, so every library version
        // lands in one place.
        assertSame(first.registrar, ((UserAgentPublisher) new DispatchHandler(42).createService(container)).registrar);
    }

    /**
     * The kind chooses what DeferredAction does with target and payload before it completes the
     * source. The join is capped at five seconds, so a hung action surfaces as an incomplete task,
     * and getResult on that task throws instead of blocking the test.
     */
    private Task<?> runDeferred(Object target, Object payload, int kind) throws Exception {
        TaskCompletionSource<Object> source = new TaskCompletionSource<>();
        Thread worker = new Thread(new DeferredAction(target, payload, source, kind));
        worker.start();
        worker.join(5000);
        return source.getTask();
    }

    @Test
    public void coreConstantsForAnAppOrAFailedTask() throws Exception {
        // The plugin's task result should show up in pluginConstants under this same channel name.
        FlutterFirebasePluginRegistry.registerPlugin("plugins.test/t8", app -> Tasks.forResult(Map.of("k", "v")));
        FirebaseApp app = new FirebaseApp("t8-app", Map.of("apiKey", "key", "projectId", "proj"), false);
        ConstantsResult result = (ConstantsResult) runDeferred(null, app, 28).getResult();
        assertEquals("t8-app", result.getName());
        // Options come back as a fixed seven-slot list. apiKey sits in slot 0, projectId in slot
        // 3, and every option the app lacks is null.
        assertEquals(Arrays.asList("key", null, null, "proj", null, null, null), result.getOptions());
        assertFalse(result.getDataCollectionEnabled());
        assertEquals(Map.of("k", "v"), result.getPluginConstants().get("plugins.test/t8"));

        // After delete, and for an app with a null name, kind 28 fails the task instead of
        // building constants.
        app.delete();
        assertEquals("FirebaseApp was deleted", runDeferred(null, app, 28).getException().getMessage());
        assertTrue(runDeferred(null, new FirebaseApp(null, Map.of(), true), 28).getException().getMessage().contains("\"name\""));
    }

    @Test
    public void callableTaskCompletesTheSourceOrWrapsItsThrowable() throws Exception {
        // An inline executor runs the callable's task on the worker thread, so the source is
        // settled before the join returns.
        Executor inline = execution.InlineExecutor.INSTANCE;
        // Kind 24 copies the outcome of the callable's task into the source. An Exception thrown
        // by the callable is passed on as the same instance.
        assertEquals("done", runDeferred((Callable<?>) () -> Tasks.forResult("done"), inline, 24).getResult());
        Exception failure = new Exception("io");
        assertSame(failure, runDeferred((Callable<?>) () -> Tasks.forException(failure), inline, 24).getException());
        assertSame(failure, runDeferred((Callable<?>) () -> { throw failure; }, inline, 24).getException());
        // A thrown Error is not an Exception, so it arrives wrapped in an IllegalStateException
        // that keeps it as the cause.
        Exception wrapped = runDeferred((Callable<?>) () -> { throw new AssertionError("boom"); }, inline, 24).getException();
        assertTrue(wrapped instanceof IllegalStateException && wrapped.getCause() instanceof AssertionError);
    }

    @Test
    public void handledIntentCompletesTheSourceEvenWhenHandlingThrows() throws Exception {
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity context
        // such as the application.
        Intent intent = new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        assertTrue(runDeferred(new IntentHandler(context), intent, 25).isSuccessful());
        assertSame(intent, shadowOf(context).getNextStartedActivity());
        // This wrapper refuses every activity start, so the handler's call throws
        // SecurityException.
        Context refusing = new android.content.ContextWrapper(context) {
            @Override public void startActivity(Intent i) { throw new SecurityException("no"); }
        };
        TaskCompletionSource<Object> source = new TaskCompletionSource<>();
        // run is called on this thread so the SecurityException reaches assertThrows. The next
        // check shows the source was completed successfully anyway.
        assertThrows(SecurityException.class, () -> new DeferredAction(new IntentHandler(refusing), intent, source, 25).run());
        assertTrue(source.getTask().isSuccessful());
    }

    @Test
    public void availabilityGivesAnAttestationResultOrTheStatusMessage() throws Exception {
        // With no Play services package installed, kind 18 fails with the availability status
        // message.
        String missing = runDeferred(new safetynet.SafetyNetClient(), context, 18).getException().getMessage();
        assertTrue(missing, missing.endsWith("Google Play services is missing on this device."));
        // A package at the minimum APK version makes the availability check pass, so kind 18 then
        // yields an attestation result.
        PackageInfo services = new PackageInfo();
        services.packageName = "com.google.android.gms";
        services.setLongVersionCode(safetynet.SafetyNetKeys.minApkVersion);
        shadowOf(context.getPackageManager()).installPackage(services);
        Object attestation = runDeferred(new safetynet.SafetyNetClient(), context, 18).getResult();
        assertSame(context, ((attestation.AttestationResult) attestation).getContext());
    }

    @Test
    public void transferStateReachesTheListenerThenWakesTheWaitingThread() throws Exception {
        // Kind 26 notifies waiters on resumeLock and reports task state 1. Kind 0 notifies waiters
        // on pauseLock and reports state 0.
        for (int kind : new int[] {26, 0}) {
            uploads.StorageTaskHolder task = new uploads.StorageTaskHolder();
            Object lock = kind == 26 ? task.resumeLock : task.pauseLock;
            // The waiter counts down while it holds the lock, so the dispatch below cannot take
            // the lock until wait releases it, and the notification cannot be missed.
            CountDownLatch ready = new CountDownLatch(1);
            Thread waiter = new Thread(() -> {
                synchronized (lock) {
                    ready.countDown();
                    try { lock.wait(); } catch (InterruptedException e) { return; }
                }
            });
            waiter.start();
            ready.await();
            List<Object> sent = new ArrayList<>();
            uploads.Pair pair = new uploads.Pair(new uploads.TaskStreamHandler(task), sent::add);
            // c sends the snapshot to the listener as a map and then wakes the thread waiting on
            // the matching lock.
            new Dispatcher(kind).c(pair, new TaskSnapshot(5, 10));
            waiter.join(5000);
            assertFalse(waiter.isAlive());
            // The byte counts arrive as longs (5L, 10L) and the state as an int, and the map is
            // compared with exactly those types.
            assertEquals(List.of(Map.of("bytesTransferred", 5L, "totalBytes", 10L, "taskState", kind == 26 ? 1 : 0)), sent);
            // Once the task is closed, a further snapshot is not sent, so the list still holds one
            // entry.
            task.closed = true;
            new Dispatcher(kind).c(pair, new TaskSnapshot(6, 10));
            assertEquals(1, sent.size());
        }
    }

    @Test
    public void defaultEventParametersPersistAsJsonAndLoadOnce() throws Exception {
        SharedPreferences prefs = context.getSharedPreferences("t8", Context.MODE_PRIVATE);
        AnalyticsService service = new AnalyticsService();
        // Each call builds a new holder that reads the prefs from scratch. The holder reused below
        // shows that a holder keeps what it loaded first.
        java.util.function.Supplier<ComponentHolder> fresh = () -> new ComponentHolder(new AnalyticsPreferences(service, prefs), "dp");
        Bundle params = new Bundle();
        params.putString("s", "x");
        params.putLong("l", 5L);
        params.putDouble("d", 1.5);
        params.putIntArray("ia", new int[] {1, 2});
        fresh.get().saveBundleToPrefs(params);
        // Only three entries are written: with ARRAY_PARAMS off, the int array is left out.
        assertEquals(3, new JSONArray(prefs.getString("dp", null)).length());
        Bundle loaded = fresh.get().loadBundleFromPrefs();
        assertEquals(Set.of("s", "l", "d"), loaded.keySet());
        assertEquals(1.5, loaded.getDouble("d"), 0);

        // Turning on ARRAY_PARAMS makes both the int and the long arrays persist.
        service.config.flags.put(FeatureFlag.ARRAY_PARAMS, true);
        params.putLongArray("la", new long[] {7});
        fresh.get().saveBundleToPrefs(params);
        ComponentHolder holder = fresh.get();
        loaded = holder.loadBundleFromPrefs();
        assertArrayEquals(new int[] {1, 2}, loaded.getIntArray("ia"));
        assertArrayEquals(new long[] {7}, loaded.getLongArray("la"));
        // Clearing the returned bundle leaves the holder's loaded copy intact. The reused holder
        // still reports 5 entries after the prefs are overwritten, while a fresh holder sees only
        // b.
        loaded.clear();
        // Of these entries, only the one whose type and value load cleanly survives; the other two
        // are skipped.
        prefs.edit().putString("dp", "[{\"n\":\"a\",\"t\":\"l\",\"v\":\"x\"},{\"n\":\"b\",\"t\":\"s\",\"v\":\"ok\"},{\"n\":\"c\",\"t\":\"q\",\"v\":\"1\"}]").commit();
        assertEquals(5, holder.loadBundleFromPrefs().size());
        assertEquals(Set.of("b"), fresh.get().loadBundleFromPrefs().keySet());

        // Text that is not JSON loads as an empty bundle rather than throwing.
        prefs.edit().putString("dp", "not json").commit();
        assertTrue(fresh.get().loadBundleFromPrefs().isEmpty());
        // Saving an empty bundle removes the key instead of storing an empty array.
        holder.saveBundleToPrefs(new Bundle());
        assertFalse(prefs.contains("dp"));
        assertThrows(IllegalArgumentException.class, () -> new ComponentHolder(new AnalyticsPreferences(service, prefs), ""));
    }

    @Test
    public void permissionsAreAskedOncePerHolderAndTheInstanceIsShared() {
        // Resetting the static instance makes getInstance create the shared holder anew.
        ComponentHolder.instance = null;
        ComponentHolder shared = ComponentHolder.getInstance();
        assertSame(shared, ComponentHolder.getInstance());
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        shadowOf(context).denyPermissions(Manifest.permission.WAKE_LOCK);
        assertTrue(shared.hasNetworkStatePermission(context));
        assertFalse(shared.hasWakeLockPermission(context));
        // The permissions are flipped, yet the shared holder keeps its first answers, so each
        // holder asks only once. A new holder asks afresh and sees the flipped grants.
        shadowOf(context).denyPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        shadowOf(context).grantPermissions(Manifest.permission.WAKE_LOCK);
        assertTrue(shared.hasNetworkStatePermission(context));
        assertFalse(shared.hasWakeLockPermission(context));
        ComponentHolder other = new ComponentHolder(0);
        assertFalse(other.hasNetworkStatePermission(context));
        assertTrue(other.hasWakeLockPermission(context));
    }
}
