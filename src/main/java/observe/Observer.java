/*
 * Declares a single callback that takes an Event when something changes.
 */
package observe;

public interface Observer {
    void onChange(Event event);
}
