package p0;

import java.util.concurrent.Executor;

/**
 * Runs a task at once on the calling thread.
 */
public final class p0_2 implements Executor {
    public static final p0_2 a = new p0_2();

    private p0_2() {}

    @Override
    public void execute(Runnable task) {
        task.run();
    }
}
