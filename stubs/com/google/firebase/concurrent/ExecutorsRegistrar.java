// Stands in for the vendor's registrar of the shared executors: background, blocking and lightweight pools.
package com.google.firebase.concurrent;

import app.dispatch.DispatchHandler;
import com.google.firebase.components.ComponentRegistrar;
import components.LazyValue;
import java.util.List;
import java.util.concurrent.Executors;

public final class ExecutorsRegistrar implements ComponentRegistrar {
    @Override
    public List<?> getComponents() {
        return List.of(new DispatchHandler(0), new DispatchHandler(1), new DispatchHandler(2), new DispatchHandler(3));
    }

    public static final LazyValue BACKGROUND = pool("background", Runtime.getRuntime().availableProcessors());
    public static final LazyValue LITE = pool("lite", Runtime.getRuntime().availableProcessors());
    public static final LazyValue BLOCKING = pool("blocking", 8);

    private static LazyValue pool(String name, int threads) {
        return new LazyValue(() -> Executors.newScheduledThreadPool(threads, r -> {
            // Every thread of a pool gets the same bare name, whereas the vendor's thread factory
            // numbers its threads.
            Thread thread = new Thread(r, name);
            thread.setDaemon(true);
            return thread;
        }));
    }
}
