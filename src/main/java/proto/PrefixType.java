package proto;

/**
 * A key's output prefix type, in wire-number order: the key parsers map variants by ordinal.
 */
public enum PrefixType {
    UNKNOWN_PREFIX, TINK, LEGACY, RAW, CRUNCHY;

    public int getNumber() {
        return ordinal();
    }
}
