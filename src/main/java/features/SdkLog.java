/*
 * One static LogWriter shared by the features package.
 */
package features;

public final class SdkLog {
    public static final logging.LogWriter WRITER = new logging.LogWriter();
}
