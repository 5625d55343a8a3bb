/*
 * Lists the categories SdkCore.isLoggingEnabled checks against its enabled set.
 */
package sdk;

public enum LogCategory {
    APP_EVENTS
}
