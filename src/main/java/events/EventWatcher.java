package events;

/** The crash shield's key for the app-event listeners in the instrument registry. */
public final class EventWatcher {
}
