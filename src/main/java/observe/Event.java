/*
 * Declares an empty event type that Observer.onChange receives.
 */
package observe;

public interface Event {
}
