package b2;

/**
 * Describes one load; listeners receive it as it was reported.
 */
public final class LoadEventInfo {
}
