package v9;

/** Whether metadata-only changes raise snapshot events. */
public enum MetadataChanges {
    EXCLUDE
}
