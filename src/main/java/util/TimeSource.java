/*
 * Supplies a time value as a long on each call to getTime.
 */
package util;

public interface TimeSource {
    long getTime();
}
