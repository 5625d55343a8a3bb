package v9;

/** Whether metadata-only changes raise snapshot events. */
public enum z0_2 {
    EXCLUDE
}
