package fa;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class DefaultExecutors {
    /** The default executor for user callbacks: the main thread. */
    public static final Executor MAIN_THREAD = command -> new Handler(Looper.getMainLooper()).post(command);

    private DefaultExecutors() {}
}
