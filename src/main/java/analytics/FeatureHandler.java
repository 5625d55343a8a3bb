/*
 * Sets up a reporter the first time setEnabled(true) is called for a kind. For 13 the instance
 * becomes the default uncaught-exception handler. For 15 a daemon thread checks every 5 seconds
 * that the main looper has run its last ping. Both append text to the static reports list, and the
 * static installed set lets each kind install once per process, however many instances exist.
 */
package analytics;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/** Installs a reporter when its feature is on: 13 crashes, 14 errors, 15 a main thread that stops answering. */
public final class FeatureHandler implements features.FeatureCallback, Thread.UncaughtExceptionHandler {
    /**
     * Written from crashing threads and the watchdog thread at once; copy-on-write lets readers
     * iterate without locking.
     */
    public static final List<String> reports = new CopyOnWriteArrayList<>();
    /**
     * A concurrent set, so two instances enabling the same kind at the same moment still install
     * it once.
     */
    public static final Set<Integer> installed = ConcurrentHashMap.newKeySet();

    public final int kind;
    /**
     * Set only for kind 13, just before this instance replaces the default handler.
     */
    private Thread.UncaughtExceptionHandler previous;

    public FeatureHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public void setEnabled(boolean on) {
        // Turning a feature off uninstalls nothing; add returns false when the kind is already in
        // the set, so a repeat enable returns here.
        if (!on || !installed.add(kind)) {
            return;
        }
        if (kind == 13) {
            // Saved before the replacement so uncaughtException can pass each crash on to the
            // handler that was there before.
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        } else if (kind == 15) {
            Handler main = new Handler(Looper.getMainLooper());
            // Example: the 5 s tick posts a ping and sets waiting; if the main thread is blocked,
            // the 10 s tick finds it still set and reports; waiting stays set, so each later tick
            // reports again until the ping runs.
            AtomicBoolean waiting = new AtomicBoolean();
            // A ping still unanswered one period after it was posted is a report.
            Executors.newSingleThreadScheduledExecutor(r -> {
                Thread thread = new Thread(r, "anr-watch");
                // A daemon thread, so the watchdog never keeps the process alive.
                thread.setDaemon(true);
                return thread;
            }).scheduleWithFixedDelay(() -> {
                if (waiting.getAndSet(true)) {
                    reports.add("anr: " + Arrays.toString(Looper.getMainLooper().getThread().getStackTrace()));
                } else {
                    main.post(() -> waiting.set(false));
                }
            }, 5, 5, TimeUnit.SECONDS);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        // Recorded before chaining, because the previous handler may end the process.
        reports.add("crash: " + Log.getStackTraceString(error));
        // Null when no default handler was set before this one was installed.
        if (previous != null) {
            previous.uncaughtException(thread, error);
        }
    }
}
