/*
 * An empty final class with no declared members.
 */
package logging;

public final class LogWriter {
}
