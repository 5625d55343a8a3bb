/*
 * Holds the SDK's settings in static volatile fields, read through static getters; INSTANCE
 * carries no state of its own.
 */
package sdk;

import java.util.EnumSet;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import org.json.JSONObject;

/** The SDK's settings: the server address, the app settings, option flags and log categories. */
public final class SdkCore {
    public static final SdkCore INSTANCE = new SdkCore();
    public static volatile boolean firstOptionEnabled;
    public static volatile boolean secondOptionEnabled;
    public static volatile boolean thirdOptionEnabled;
    /**
     * Requests go to this host until something sets the field.
     */
    public static volatile String pathPrefix = "https://localhost";
    /**
     * Starts as an empty object, so opt lookups such as CrashSupport's return their defaults.
     */
    public static volatile JSONObject appSettings = new JSONObject();
    /**
     * A cached pool creates threads on demand and reuses idle ones.
     */
    public static volatile Executor executor = Executors.newCachedThreadPool();
    /**
     * Starts empty, so isLoggingEnabled returns false for every category until one is added.
     */
    public static final Set<LogCategory> loggingCategories = EnumSet.noneOf(LogCategory.class);

    public static Executor getExecutor() {
        return executor;
    }

    public static String getPathPrefix() {
        return pathPrefix;
    }

    public static boolean isLoggingEnabled(LogCategory category) {
        return loggingCategories.contains(category);
    }
}
