package sdk;

public final class CrashSupport {
    /** Crash reporting runs unless the app settings turn it off. */
    public static boolean isAvailable() {
        return SdkCore.appSettings.optBoolean("crash_reports", true);
    }
}
