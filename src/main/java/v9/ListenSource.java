package v9;

/** Where a listener's snapshots come from. */
public enum ListenSource {
    DEFAULT
}
