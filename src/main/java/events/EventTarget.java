/*
 * A callback told of an event by its integer kind.
 */
package events;

public interface EventTarget {
    void when(int kind);
}
