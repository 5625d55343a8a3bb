package events;

/** Watches app events through the listeners in the instrument registry; the crash shield's key for them. */
public final class EventWatcher {
}
