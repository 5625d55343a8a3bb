package s7;

import android.util.Log;

/**
 * The analytics service's logger; f writes errors.
 */
public final class c5_2 {
    public final Writer f = new Writer(Log.ERROR);

    public static final class Writer {
        private final int priority;

        Writer(int priority) {
            this.priority = priority;
        }

        public void a(String message) {
            Log.println(priority, "FA", message);
        }

        public void b(Object value, String message) {
            Log.println(priority, "FA", message + ": " + value);
        }
    }
}
