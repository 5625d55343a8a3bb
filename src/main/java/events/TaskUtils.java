package events;

public final class TaskUtils {
    /** Keeps the error as a report when error reporting is on. */
    public static void report(Throwable error) {
        if (analytics.FeatureHandler.installed.contains(14)) {
            analytics.FeatureHandler.reports.add("error: " + android.util.Log.getStackTraceString(error));
        }
    }
}
