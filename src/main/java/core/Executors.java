/*
 * A fixed pool of four threads over an unbounded queue: a fifth concurrent task waits in the queue
 * rather than being rejected.
 */
package core;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class Executors {
    /** Shared pool for background work. */
    public static final ThreadPoolExecutor pool =
            new ThreadPoolExecutor(4, 4, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>());

    /**
     * Private, so only the static pool is used.
     */
    private Executors() {}
}
