/*
 * Receives events one at a time through send.
 */
package sinks;

public interface Callback {
    void send(Object event);
}
