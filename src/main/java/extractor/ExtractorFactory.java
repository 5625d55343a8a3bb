package extractor;

public final class ExtractorFactory {
    /** The kinds of the optional extractors: 16 FLAC, 17 MIDI. */
    public static final int[] DEFAULT_ORDER = {16, 17};
}
