/*
 * Receives one reply object for a call.
 */
package core;

public interface ReplySink {
    void reply(Object reply);
}
