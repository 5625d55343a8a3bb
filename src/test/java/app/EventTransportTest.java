/*
 * Robolectric tests for the event upload path, driven through TaggedCallback tags. Tag 20 wraps
 * CctSender so it posts gzipped JSON to a local HttpServer and parses the reply. Tag 0 over a map
 * groups metadata cursor rows. Tags 21, 22 and 23 over the EventStore delete old events, clear
 * dropped counts and build a metrics report. An Uploader with a WorkScheduler sets alarms. The
 * store reads its time from the mutable `now` field, and the server appends one summary line per
 * request to `received`, so tests check both what was sent and what was parsed.
 */
package app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.SystemClock;
import app.dispatch2.TaggedCallback;
import cct.CctSender;
import cct.SendRequest;
import cct.SendResponse;
import com.sun.net.httpserver.HttpServer;
import encoding.JsonEncoder;
import eventstore.EventStore;
import eventstore.EventStoreConfig;
import eventstore.MetadataEntry;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.*;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import metrics.MetricsReport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import scheduling.UploadRunner;
import scheduling.Uploader;
import scheduling.WorkScheduler;

@RunWith(RobolectricTestRunner.class)
public class EventTransportTest {
    /**
     * Clock the store reads through the lambda below. Tests move it forward to set a report's
     * window end, and its starting 1,000,000 ms becomes the first window start.
     */
    private long now = 1_000_000L;
    /**
     * With a 600,000 ms cleanup age and `now` at 1,000,000, the cutoff is 400,000: events at
     * 300,000 and 399,999 go, while 400,000 stays.
     */
    private final EventStore store = new EventStore(RuntimeEnvironment.getApplication(), null, () -> now, new EventStoreConfig(600_000L));
    /**
     * Each entry reads "method content-encoding content-type api-key body", in request order.
     */
    private final List<String> received = new ArrayList<>();

    /**
     * Tag 20 routes the SendRequest through the JSON-encoding CctSender, and its result is cast to
     * SendResponse.
     */
    private SendResponse send(String url, String apiKey, Object payload) throws Exception {
        return (SendResponse) new TaggedCallback(new CctSender(new JsonEncoder(), 5000), 20).apply(new SendRequest(new URL(url), apiKey, payload));
    }

    /** A server that records each request's method, headers and gunzipped body, and answers by its path. */
    private HttpServer server() throws Exception {
        // Port 0 lets the system choose a free port, which tests read back through
        // getAddress().getPort().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            var h = ex.getRequestHeaders();
            // The request body always goes through GZIPInputStream, so only gzipped requests can
            // be recorded. An absent header is concatenated as the text "null".
            received.add(ex.getRequestMethod() + " " + h.getFirst("Content-Encoding") + " " + h.getFirst("Content-Type") + " " + h.getFirst("X-Goog-Api-Key") + " "
                + new String(new GZIPInputStream(ex.getRequestBody()).readAllBytes(), "UTF-8"));
            String path = ex.getRequestURI().getPath();
            // Every 200 reply carries the wait time as a JSON string, and the sender must parse it
            // into the long 1500.
            byte[] body = "{\"nextRequestWaitMillis\":\"1500\"}".getBytes("UTF-8");
            // Only /gzip compresses the reply and labels it, so the client has to honour
            // Content-Encoding to read it.
            if (path.equals("/gzip")) {
                ex.getResponseHeaders().set("Content-Encoding", "gzip");
                var bytes = new java.io.ByteArrayOutputStream();
                try (var gz = new GZIPOutputStream(bytes)) { gz.write(body); }
                body = bytes.toByteArray();
            }
            if (path.equals("/moved")) ex.getResponseHeaders().set("Location", "http://127.0.0.1/elsewhere");
            // /moved answers 302 with a Location, /busy answers 503, and any other path answers
            // 200.
            int code = path.equals("/moved") ? 302 : path.equals("/busy") ? 503 : 200;
            // A length of -1 sends no body, which is used for every non-200 code.
            ex.sendResponseHeaders(code, code == 200 ? body.length : -1);
            if (code == 200) ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        return server;
    }

    @Test
    public void sendsGzippedBatchAndReadsNextRequestTime() throws Exception {
        HttpServer server = server();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            // The Map payload is encoded as {"events":[7]}, which is the body asserted below.
            SendResponse r = send(base + "/gzip", "key1", Map.of("events", List.of(7)));
            assertEquals(200, r.code);
            assertEquals(1500L, r.nextRequestMillis);
            assertNull(r.redirect);
            assertEquals("POST gzip application/json key1 {\"events\":[7]}", received.get(0));

            // A plain body is read too; no API key sends no header; redirects give the Location; other codes only the code.
            assertEquals(1500L, send(base + "/plain", null, Map.of()).nextRequestMillis);
            // With no API key the X-Goog-Api-Key header is absent, so the recorded line shows
            // "null" in its place.
            assertEquals("POST gzip application/json null {}", received.get(1));
            SendResponse moved = send(base + "/moved", null, Map.of());
            assertEquals(302, moved.code);
            assertEquals(new URL("http://127.0.0.1/elsewhere"), moved.redirect);
            SendResponse busy = send(base + "/busy", null, Map.of());
            assertEquals(503, busy.code);
            assertNull(busy.redirect);
            // With no body to read, a non-200 reply leaves nextRequestMillis at 0.
            assertEquals(0L, busy.nextRequestMillis);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void failuresToConnectOrEncodeGive500And400() throws Exception {
        int port;
        // The socket is closed as soon as its port is read, so nothing listens there and the send
        // fails to connect, which the sender reports as 500.
        try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) { port = s.getLocalPort(); }
        assertEquals(500, send("http://127.0.0.1:" + port + "/", null, Map.of()).code);
        HttpServer server = server();
        try {
            // The payload is a bare string rather than a map, and per the test name this encoding
            // failure is reported as 400.
            assertEquals(400, send("http://127.0.0.1:" + server.getAddress().getPort() + "/", null, "not an object").code);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void metadataRowsGatherIntoSetsByEventId() {
        // A null path gives an in-memory database that lives only for this test.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE event_metadata (event_id INTEGER, name TEXT, value TEXT)");
        // The last row repeats (1,'a','x'), so event 1 must still end up with two entries.
        db.execSQL("INSERT INTO event_metadata VALUES (1,'a','x'),(1,'b','y'),(2,'a','x'),(1,'a','x')");
        Map<Long, Set<Object>> byEvent = new HashMap<>();
        // Tag 0 with a map drains the cursor into sets keyed by event id and returns null.
        assertNull(new TaggedCallback(byEvent, 0).apply(db.rawQuery("SELECT event_id, name, value FROM event_metadata", null)));
        assertEquals(Map.of(1L, Set.of(new MetadataEntry("a", "x"), new MetadataEntry("b", "y")), 2L, Set.of(new MetadataEntry("a", "x"))), byEvent);
    }

    /**
     * Inserts one transport context, then one event per timestamp linked to it through MAX(_id),
     * the context just added. With no timestamps the context gets no events.
     */
    private void addEvents(String backend, int priority, long... timestamps) {
        SQLiteDatabase db = store.getDb();
        db.execSQL("INSERT INTO transport_contexts (backend_name, priority) VALUES (?, ?)", new Object[] {backend, priority});
        for (long t : timestamps) {
            db.execSQL("INSERT INTO events (context_id, transport_name, timestamp_ms) SELECT MAX(_id), ?, ? FROM transport_contexts", new Object[] {backend + "-log", t});
        }
    }

    @Test
    public void cleanUpDeletesEventsOlderThanTheCleanUpAge() {
        // Only the events at 300,000 and 399,999 are older than the 400,000 cutoff, so the task
        // returns 2.
        addEvents("cct", 0, 300_000L, 399_999L, 400_000L, 900_000L);
        assertEquals(2, new TaggedCallback(store, 21).runDatabaseTask());
        SQLiteDatabase db = store.getDb();
        try (var c = db.rawQuery("SELECT timestamp_ms FROM events ORDER BY 1", null)) {
            assertEquals(2, c.getCount());
            c.moveToFirst();
            // The oldest survivor is 400,000, so an event exactly at the cutoff is kept.
            assertEquals(400_000L, c.getLong(0));
        }
        // The deleted events count as dropped for their age.
        MetricsReport report = (MetricsReport) new TaggedCallback(store, 23).runDatabaseTask();
        // The two deleted events show up under their transport name "cct-log" as count 2 for key
        // 1.
        assertEquals(Map.of("cct-log", Map.of(1, 2L)), report.dropped);
    }

    @Test
    public void metricsReportReadsDroppedCountsAndStoreStepClearsThem() {
        // Calls with the same first two arguments add up: "a"/1 gets 2 + 3 = 5, while "a"/4 and
        // "b"/2 stay separate.
        store.recordDropped("a", 1, 2);
        store.recordDropped("a", 1, 3);
        store.recordDropped("a", 4, 1);
        store.recordDropped("b", 2, 1);
        // Moving the clock sets this report's window end; the start is the store's creation time.
        now = 1_500_000L;
        MetricsReport report = (MetricsReport) new TaggedCallback(store, 23).runDatabaseTask();
        assertEquals(Map.of("a", Map.of(1, 5L, 4, 1L), "b", Map.of(2, 1L)), report.dropped);
        assertEquals(1_000_000L, report.windowStartMs);
        assertEquals(1_500_000L, report.windowEndMs);

        // Tag 22 clears the dropped counts, so the next report is empty and its window starts at
        // the previous end, 1,500,000.
        assertNull(new TaggedCallback(new UploadRunner(store), 22).runDatabaseTask());
        now = 1_700_000L;
        report = (MetricsReport) new TaggedCallback(store, 23).runDatabaseTask();
        assertEquals(Map.of(), report.dropped);
        assertEquals(1_500_000L, report.windowStartMs);

        // A failed read ends its transaction.
        store.getDb().execSQL("DROP TABLE log_event_dropped");
        assertThrows(SQLiteException.class, () -> new TaggedCallback(store, 23).runDatabaseTask());
        assertFalse(store.getDb().inTransaction());
    }

    @Test
    public void schedulesEveryRouteThatHasEventsOnce() {
        // Three contexts: cct priority 0 with two events, cct priority 1 with one event, and idle
        // with none.
        addEvents("cct", 0, 5L, 6L);
        addEvents("cct", 1, 7L);
        addEvents("idle", 0);
        Context app = RuntimeEnvironment.getApplication();
        TaggedCallback task = new TaggedCallback(new Uploader(store, new WorkScheduler(app)), 0);
        assertNull(task.runDatabaseTask());
        // The repeat run must not add alarms, and the size check below confirms there are still
        // two.
        task.runDatabaseTask(); // a route with an upload pending keeps it
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        Set<String> routes = new HashSet<>();
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            var intent = shadowOf(a.operation).getSavedIntent();
            // Each alarm's intent carries backend and priority in its URI query and the attempt
            // number as an extra.
            routes.add(intent.getData().getQuery() + " " + intent.getIntExtra("attemptNumber", 0));
            // Robolectric's clock does not advance on its own here, so each alarm is exactly
            // 30,000 ms after elapsedRealtime.
            assertEquals(SystemClock.elapsedRealtime() + 30000, a.triggerAtTime);
        }
        // The idle context has no events and gets no alarm; the two cct priorities are scheduled
        // separately.
        assertEquals(Set.of("backend=cct&priority=0 1", "backend=cct&priority=1 1"), routes);
        assertEquals(2, alarms.getScheduledAlarms().size());
    }
}
