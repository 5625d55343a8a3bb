/*
 * Robolectric tests that drive the document store through numbered dispatchers. Dispatcher kinds
 * cover setup and task steps, TaggedCallback kinds turn task results into snapshots, reads,
 * commits and backfills, and DeferredAction kinds handle bundle loading, named queries, mutation
 * batches, listen targets, plugin batch writes and listener delivery. Each test builds its inputs
 * with small helpers, runs one kind and checks either the result or a FirestoreException code.
 * Most tests share the instance-level client. Its writes can be read back from its local
 * remote-document view, and its queue and network state carry over between the steps of one test.
 */
package app;

import static org.junit.Assert.*;
import static app.bridge.ComponentHolder.*;
import static store.ErrorCode.*;

import android.database.MatrixCursor;
import android.os.Bundle;
import app.dispatch2.*;
import app.transition.DeferredAction;
import ba.*;
import com.google.android.gms.tasks.*;
import com.google.firebase.firestore.FirebaseFirestore;
import core.*;
import docs.*;
import firestoreplugin.*;
import java.io.*;
import java.util.*;
import java.util.concurrent.*;
import local.*;
import model.*;
import mutations.*;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import remote.*;
import rpc.*;
import store.*;
import sync.*;
import targets.ListenTarget;
import tokens.*;
import y9.*;

@RunWith(RobolectricTestRunner.class)
public class DocumentStoreTest {
    /**
     * Collects the values passed to the client's listener and to the wrappers in listenerEvents;
     * JUnit builds a fresh instance, and so a fresh list, for each test.
     */
    private final List<Object> events = new ArrayList<>();
    /**
     * One CallProvider is shared with commitResults, so that test can read the state of the token
     * providers after a failed commit.
     */
    private final CallProvider calls = new CallProvider(new AuthTokenProvider(), new AppCheckTokenProvider());
    private final StoreClient client = new StoreClient(new Committer(calls), (v, e) -> events.add(v));
    private final FirebaseFirestore db = new FirebaseFirestore(client);

    /**
     * An already-completed successful task, so that steps can read its result synchronously.
     */
    private static Task t(Object v) { return Tasks.forResult(v); }

    /**
     * An already-failed task that holds the given exception.
     */
    private static Task f(Exception e) { return Tasks.forException(e); }

    /**
     * apply, run and step each build a fresh dispatcher of the given kind and call it once, so no
     * dispatcher state carries between calls.
     */
    private static Object apply(int kind, Object ctx) { return new Dispatcher(kind).apply(ctx); }

    private static void run(Object target, Object payload, Object extra, int kind) { new DeferredAction(target, payload, extra, kind).run(); }

    private static Object step(int kind, Task task) throws Exception { return new Dispatcher(kind).then(task); }

    /**
     * Blocks until the task completes with any outcome and fails the test if that takes more than
     * five seconds.
     */
    private static void await(Object task) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        ((Task<?>) task).addOnCompleteListener(x -> done.countDown());
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    /**
     * Runs r, requires it to throw a FirestoreException and returns that exception's code for
     * comparison.
     */
    private static ErrorCode code(ThrowingRunnable r) { return assertThrows(FirestoreException.class, r).code; }

    /**
     * Builds a found document whose version and read time are both the given value, with fields
     * taken from key/value pairs; doc("c/a", 1, "x", 7) has data {x=7}.
     */
    private static DocRecord doc(String key, long version, Object... kv) {
        DocRecord d = new DocRecord(key);
        d.state = DocRecord.FOUND;
        d.version = d.readTime = new SnapshotTime(version);
        d.data = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) d.data.put((String) kv[i], kv[i + 1]);
        return d;
    }

    /**
     * A mutation with no precondition that writes field x.
     */
    private static Mutation put(String key, int x) { return new Mutation(key, Precondition.NONE, Map.of("x", x)); }

    private static DocRecord gone(String key) { return DocRecord.Companion.missingFor(key); }

    /**
     * Reads what the client holds for a key in its local remote-document view, which is where
     * writes and bundle loads end up.
     */
    private static DocRecord stored(StoreClient c, String key) { return c.localStore.documentsView.remoteDocuments.get(key); }

    /**
     * Kind 0 picks the component set: a disk cache config gives disk components and a memory
     * config gives memory ones, while no cache config falls back to disk even with the flag set.
     */
    @Test public void componentsFromSettings() {
        assertTrue(apply(0, new StoreSettings(new DiskCacheConfig(), false)) instanceof DiskComponents);
        assertTrue(apply(0, new StoreSettings(new CacheConfig(), true)) instanceof MemoryComponents);
        assertTrue(apply(0, new StoreSettings(null, true)) instanceof DiskComponents);
    }

    /**
     * Walks the client through kinds 3, 1 and 2. After kind 1, a no-op queued behind it shows that
     * kind 1's task is still open and the network is off. Kind 2 then lets that pending task and
     * the earlier write finish.
     */
    @Test public void clientOperations() throws Exception {
        await(apply(3, client));
        Task<Void> write = client.write(List.of(put("c/a", 1)));
        Task<?> pending = (Task<?>) apply(1, client);
        await(client.queue.enqueue(() -> {}));
        assertFalse(pending.isComplete() || client.syncState.remoteStore.networkEnabled);
        await(apply(2, client));
        await(pending);
        assertTrue(write.isSuccessful() && stored(client, "c/a").exists());
        // Kind 4 with no client returns a task that has failed with FAILED_PRECONDITION instead of
        // throwing.
        assertEquals(FAILED_PRECONDITION, ((FirestoreException) ((Task<?>) apply(4, null)).getException()).code);
        client.queue.executor.shutdown();
        // Once the queue's executor is shut down, kind 2 throws IllegalStateException instead of
        // returning a task.
        assertThrows(IllegalStateException.class, () -> apply(2, client));
        MatrixCursor cursor = new MatrixCursor(new String[] {"n"});
        cursor.addRow(new Object[] {7L});
        cursor.moveToFirst();
        // The same cursor value 7 comes back as an Integer from kind 6 and as a Long from kind 5.
        assertEquals(7, apply(6, cursor));
        assertEquals(7L, apply(5, cursor));
    }

    @Test public void taskSteps() throws Exception {
        DocRecord found = doc("c/a", 1);
        // Kind 19 passes a found document through and turns a missing one into null; a record that
        // is in neither state fails with UNAVAILABLE.
        assertSame(found, step(19, t(found)));
        assertNull(step(19, t(gone("c/a"))));
        assertEquals(UNAVAILABLE, code(() -> step(19, t(new DocRecord("c/a")))));
        Exception boom = new IOException();
        // Kind 17 yields a task holding the Result's value.
        assertEquals("v", ((Task<?>) step(17, t(new appcheck.Result("v", null)))).getResult());
        // Kind 20 drops a successful result to null but keeps the exception of a failure.
        assertNull(((Task<?>) step(20, t("x"))).getResult());
        assertSame(boom, ((Task<?>) step(20, f(boom))).getException());
        // Kind 22 unwraps a Response and turns a cancellation into null; it rethrows any other
        // exception as the same object.
        assertEquals("v", step(22, t(new responses.Response("v"))));
        assertNull(step(22, f(new cancellation.Cancelled("c"))));
        assertSame(boom, assertThrows(IOException.class, () -> step(22, f(boom))));
        // Kind 21 maps call status 7 to PERMISSION_DENIED and 14 to UNAVAILABLE and keeps the code
        // of an existing FirestoreException. Anything else becomes UNKNOWN, with the original
        // exception as cause.
        assertEquals(PERMISSION_DENIED, code(() -> step(21, f(new CallStatusException(new Status(7, "no"))))));
        assertEquals(UNAVAILABLE, code(() -> step(21, f(new CallStatusRuntimeException(new Status(14, null))))));
        assertEquals(ABORTED, code(() -> step(21, f(new FirestoreException("a", ABORTED)))));
        FirestoreException other = assertThrows(FirestoreException.class, () -> step(21, f(boom)));
        assertTrue(other.code == UNKNOWN && other.getCause() == boom);
        assertEquals(403, step(23, t(null)));
    }

    /**
     * matchesArrayFilter holds only for ARRAY_CONTAINS_ANY on the changed field and is false for a
     * null filter. matchesTypedFilter needs the same field and equal kinds, so OrderBy(2, tags)
     * matches FieldChange(tags, 2) but OrderBy(1, tags) does not.
     */
    @Test public void filtersAChangeTouches() {
        FieldPath f = new FieldPath("tags"), g = new FieldPath("x");
        assertTrue(matchesArrayFilter(new FieldFilter(FilterOperator.ARRAY_CONTAINS_ANY, f), new FieldChange(f, 3)));
        assertFalse(matchesArrayFilter(new FieldFilter(FilterOperator.EQUAL, f), new FieldChange(f, 3)));
        assertFalse(matchesArrayFilter(null, new FieldChange(f, 3)));
        assertTrue(matchesTypedFilter(new OrderBy(2, f), new FieldChange(f, 2)));
        assertFalse(matchesTypedFilter(new OrderBy(1, f), new FieldChange(f, 2)));
        assertFalse(matchesTypedFilter(new OrderBy(1, g), new FieldChange(f, 1)));
    }

    @Test public void snapshotsFromTasks() throws Exception {
        DocRecord d = doc("c/a", 1);
        d.pendingWrites = true;
        // Kind 0 on a document reference turns a DocRecord into a snapshot flagged as cached that
        // carries the record's pending-writes flag.
        DocSnapshot cached = (DocSnapshot) new TaggedCallback(db.document("c/a"), 0).then(t(d));
        assertTrue(cached.fromCache && cached.hasPendingWrites && cached.doc == d);
        sync.QueryResult q = new sync.QueryResult("c", null, List.of(), List.of(), 2, null, null, null);
        // Kind 1 wraps a query result into a QueryRef, and kind 2 on that ref pairs it with a
        // snapshot view.
        QueryRef ref = (QueryRef) new TaggedCallback(db, 1).then(t(q));
        SnapshotView view = new SnapshotView(List.of(d));
        store.QueryResult result = (store.QueryResult) new TaggedCallback(ref, 2).then(t(view));
        assertTrue(result.snapshot == view && result.query.query == q);
        // Kind 3 expects exactly one looked-up record. A found record is returned, a missing one
        // gives a snapshot with a null doc that keeps the key and is not cached, and two records
        // throw IllegalStateException.
        TaggedCallback lookup = new TaggedCallback(new Lookup(db), 3);
        assertSame(d, ((DocSnapshot) lookup.then(t(List.of(d)))).doc);
        DocSnapshot none = (DocSnapshot) lookup.then(t(List.of(gone("c/b"))));
        assertTrue(none.doc == null && none.key.equals("c/b") && !none.fromCache);
        assertThrows(IllegalStateException.class, () -> lookup.then(t(List.of(d, d))));
    }

    /**
     * Kind 6 records each document's read version and stores missing documents as
     * SnapshotTime.NONE. Reading c/a again at version 3 is accepted, but version 4 after 3 aborts
     * the transaction.
     */
    @Test public void transactionReadVersions() throws Exception {
        TransactionCore tx = new TransactionCore();
        TaggedCallback read = new TaggedCallback(tx, 6);
        read.then(t(List.of(doc("c/a", 3), gone("c/b"))));
        read.then(t(List.of(doc("c/a", 3))));
        assertEquals(Map.of("c/a", new SnapshotTime(3), "c/b", SnapshotTime.NONE), tx.readVersions);
        assertEquals(ABORTED, code(() -> read.then(t(List.of(doc("c/a", 4))))));
    }

    @Test public void commitResults() throws Exception {
        TaggedCallback commit = new TaggedCallback(new Committer(calls), 8);
        // CommitReply(50, [40, null]) gives [40, 50], because the write with no time of its own
        // takes the commit time 50.
        assertEquals(List.of(new SnapshotTime(40), new SnapshotTime(50)),
                commit.then(t(new shared.CommitReply(50, Arrays.asList(40L, null)))));
        calls.appCheckProvider.token = "t";
        // An UNAUTHENTICATED failure is rethrown after the commit forces an auth token refresh and
        // clears the app check token set just before.
        assertEquals(UNAUTHENTICATED, code(() -> commit.then(f(new FirestoreException("u", UNAUTHENTICATED)))));
        assertTrue(calls.authProvider.forceRefresh && calls.appCheckProvider.token == null);
    }

    /**
     * Kind 5 returns the reply bundle unchanged, unless the bundle carries an error string, which
     * becomes the message of an IOException.
     */
    @Test public void rpcClientResponse() throws Exception {
        TaggedCallback rpc = new TaggedCallback(new platform.RpcClient(), 5);
        Bundle reply = new Bundle();
        assertSame(reply, rpc.then(t(reply)));
        reply.putString("error", "SERVICE_NOT_AVAILABLE");
        assertEquals("SERVICE_NOT_AVAILABLE", assertThrows(IOException.class, () -> rpc.then(t(reply))).getMessage());
    }

    /**
     * Sets up two indexed collections with field x, four stored documents at version 1 and an
     * overlay for c/3 from batch 4. The first pass indexes c/1, c/2, the overlay c/3 and d/1, and
     * leaves d/2.
     */
    @Test public void indexBackfill() {
        IndexTracker index = new IndexTracker();
        index.indexes.put("c", List.of("x"));
        index.indexes.put("d", List.of("x"));
        DocumentsView view = client.localStore.documentsView;
        for (String k : List.of("c/1", "c/2", "d/1", "d/2")) view.remoteDocuments.add(doc(k, 1, "x", 7));
        view.overlays.overlays.put("c/3", new mutation.PendingOverlay(4, put("c/3", 9)));
        TaggedCallback backfill = new TaggedCallback(new BackfillTask(() -> index, () -> view, 4), 0);
        // get returns the number of documents indexed in that pass: 4 here, and 1 for the
        // remaining d/2 on the second call.
        assertEquals(4, backfill.get());
        // The overlay's data x=9 is what gets indexed for c/3, not a stored value.
        assertEquals(Map.of("x", 9), index.entries.get("c/3"));
        assertEquals(Set.of("c/1", "c/2", "c/3", "d/1"), index.entries.keySet());
        // The offset for c records read time 1 and key c/2 of the last stored document, together
        // with the overlay's batch id 4.
        assertEquals(new ScanOffset(new SnapshotTime(1), "c/2", 4), index.offsets.get("c"));
        assertEquals(1, backfill.get());
    }

    /**
     * Frames one bundle element as its length followed by its JSON with single quotes turned into
     * double quotes. The swap does not change the length, so {'a':1} becomes 7{"a":1}.
     */
    private static String el(String json) { return json.length() + json.replace('\'', '"'); }

    /**
     * A bundle with metadata, one named query and two documents: c/a exists with data, and c/b is
     * recorded as missing, with no document element after its metadata.
     */
    private static final String[] BUNDLE = {
        "{'metadata':{'id':'b','createTime':10,'totalDocuments':2,'totalBytes':500}}",
        "{'namedQuery':{'name':'q','readTime':10,'bundledQuery':{'collectionGroup':'c','limit':5,'limitType':'LAST'}}}",
        "{'documentMetadata':{'name':'c/a','readTime':12,'exists':true}}",
        "{'document':{'name':'c/a','fields':{'x':1},'updateTime':9}}",
        "{'documentMetadata':{'name':'c/b','readTime':12,'exists':false}}"};

    /**
     * Set when a loaded stream is closed, so tests can check that the reader closes it on both
     * success and failure.
     */
    private final boolean[] closed = {false};

    /**
     * Concatenates the framed elements, runs kind 20 on the client with a BundleReader over them,
     * and returns the event that gathers progress and the final task.
     */
    private BundleEvent load(String... elements) {
        BundleEvent event = new BundleEvent();
        String bytes = "";
        for (String e : elements) bytes += el(e);
        new DeferredAction(client, new bundles.BundleReader(new ByteArrayInputStream(bytes.getBytes()) {
            @Override public void close() { closed[0] = true; }
        }), event, 20).run();
        return event;
    }

    @Test public void loadBundle() {
        BundleEvent event = load(BUNDLE);
        List<String> seen = new ArrayList<>();
        for (BundleProgress p : event.progress) seen.add(p.state + ":" + p.documentsLoaded + ":" + p.bytesLoaded);
        // Byte counts start after the metadata element. The first document's progress covers the
        // named query and both c/a elements, and the second adds c/b's metadata. The last entry
        // reports the 500 total bytes and the 2 documents from the metadata.
        int a = el(BUNDLE[1]).length() + el(BUNDLE[2]).length() + el(BUNDLE[3]).length();
        assertEquals(List.of("2:0:0", "2:1:" + a, "2:2:" + (a + el(BUNDLE[4]).length()), "3:2:500"), seen);
        assertTrue(closed[0] && event.source.getTask().isSuccessful() && stored(client, "c/b").isNoDocument());
        assertEquals(Map.of("x", 1), stored(client, "c/a").data);
        // Loading the same bundle a second time records only one progress entry.
        assertEquals(1, load(BUNDLE).progress.size());
        closed[0] = false;
        // A document element with no metadata before it fails the load with INVALID_ARGUMENT, and
        // the stream is still closed.
        BundleEvent bad = load(BUNDLE[3]);
        FirestoreException e = (FirestoreException) bad.source.getTask().getException();
        assertTrue(closed[0] && e.code == INVALID_ARGUMENT && e.getCause() instanceof IllegalArgumentException);
    }

    @Test public void namedQueryMutationsAndListenTarget() {
        load(BUNDLE);
        TaskCompletionSource<Object> named = new TaskCompletionSource<>(), none = new TaskCompletionSource<>();
        // Kind 21 resolves a name from the loaded bundle to its query, with collection group,
        // limit and limit type taken from the bundle; an unknown name resolves to null.
        run(client, "q", named, 21);
        run(client, "other", none, 21);
        sync.QueryResult q = (sync.QueryResult) named.getTask().getResult();
        assertTrue(q.collectionGroup.equals("c") && q.limit == 5 && q.limitType.equals("LAST") && none.getTask().getResult() == null);

        // With the network off, kind 22 stores both mutations as one local batch and registers the
        // completion source under batch id 1. That source stays open until the network is enabled
        // again.
        client.syncState.remoteStore.disableNetwork();
        TaskCompletionSource<Void> done = new TaskCompletionSource<>();
        run(client, List.of(put("c/a", 2), new MutationEntry("c/c", Precondition.NONE)), done, 22);
        assertEquals(2, client.localStore.batches.get(0).mutations.size());
        assertSame(done, ((Map<?, ?>) client.syncState.mutationCallbacks.get(null)).get(1));
        assertFalse(done.getTask().isComplete());
        client.syncState.remoteStore.enableNetwork();
        // The MutationEntry with no data leaves c/c as a missing document.
        assertTrue(done.getTask().isSuccessful() && stored(client, "c/c").isNoDocument());
        assertEquals(Map.of("x", 2), stored(client, "c/a").data);

        // Kind 23 allocates a new target id on each call, even for the same query: 2 and then 4,
        // with the latest target data cached under 4.
        ListenTarget first = new ListenTarget(), second = new ListenTarget();
        QueryData target = new QueryData("c", null, List.of(), List.of(), -1, null, null);
        run(client.localStore, first, target, 23);
        run(client.localStore, second, target, 23);
        assertTrue(first.targetId == 2 && second.targetId == 4 && first.targetData.target == target);
        assertSame(second.targetData, client.localStore.targetCache.targets.get(4));
    }

    /**
     * Runs kind 29 for a plugin batch on its own thread with app "t6" and records "ok" or the
     * error code from the callback; the five-second join bounds the wait.
     */
    private List<String> batchWrite(BatchOperation... ops) throws Exception {
        List<String> replies = new ArrayList<>();
        Thread worker = new Thread(new DeferredAction(new FirestoreBridge("t6"), List.of(ops), new FirestoreCallback() {
            @Override public void success(Object result) { replies.add("ok"); }
            @Override public void error(String code, String message) { replies.add(code); }
        }, 29));
        worker.start();
        worker.join(5000);
        return replies;
    }

    /**
     * With no set arguments, both SetOptions fields are null; otherwise they are the given Boolean
     * and list of field paths.
     */
    private static BatchOperation op(int type, String path, Map<?, ?> data, Object... set) {
        return new BatchOperation(type, path, data, set.length == 0 ? new SetOptions(null, null) : new SetOptions((Boolean) set[0], (List<?>) set[1]));
    }

    /**
     * Traces one batch on c/a. A set writes x and m, and then a type 1 op whose dotted key m.q
     * adds q inside m. A set limited to field path y then adds y=9 and keeps x=1. c/b gets a set
     * with the true option, and c/c gets a type 3 op.
     */
    @Test public void pluginBatchWrite() throws Exception {
        assertEquals(List.of("ok"), batchWrite(op(2, "c/a", Map.of("x", 1, "m", Map.of("p", 1))),
                op(1, "c/a", Map.of("m.q", 2)), op(2, "c/a", Map.of("x", 5, "y", 9), null, List.of(List.of("y"))),
                op(2, "c/b", Map.of("z", 1), true, null), op(3, "c/c", null)));
        StoreClient store = FirestoreFactory.getFirestore(new FirestoreBridge("t6")).client;
        assertEquals(Map.of("x", 1, "m", Map.of("p", 1, "q", 2), "y", 9), stored(store, "c/a").data);
        assertEquals(Map.of("z", 1), stored(store, "c/b").data);
        // A batch with a bad path fails as UNKNOWN and none of it is applied, so c/a still exists
        // afterwards; an empty batch succeeds.
        assertEquals(List.of("UNKNOWN"), batchWrite(op(3, "c/a", null), op(3, "bad", null)));
        assertEquals(List.of("ok"), batchWrite());
        assertTrue(stored(store, "c/a").exists() && stored(store, "c/c").isNoDocument());
    }

    /**
     * Kind 19 on a wrapper passes a value or an error to the listener, and passes nothing once the
     * wrapper is cancelled.
     */
    @Test public void listenerEvents() {
        ListenerWrapper wrapper = new ListenerWrapper((v, e) -> events.add(v + "/" + e));
        FirestoreException error = new FirestoreException("x", ABORTED);
        run(wrapper, "v", null, 19);
        run(wrapper, null, error, 19);
        wrapper.cancelled = true;
        run(wrapper, "late", null, 19);
        assertEquals(List.of("v/null", "null/" + error), events);
    }
}
