package extractor;

public final class ExtractorFactory {
    /** Container kinds in the order they are tried; 16 and 17 are the optional FLAC and MIDI ones. */
    public static final int[] DEFAULT_ORDER = {16, 17};
}
