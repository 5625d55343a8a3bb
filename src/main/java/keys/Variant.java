package keys;

import bytes.ByteSequence;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

/**
 * An output-prefix variant. A marker of 1 (TINK) or 0 (CRUNCHY) prefixes that byte and the
 * big-endian key id; -1 (NO_PREFIX) prefixes nothing.
 */
public class Variant {
    private final String name;
    private final int marker;

    protected Variant(String name, int marker) {
        this.name = name;
        this.marker = marker;
    }

    public ByteSequence prefix(Integer id) throws GeneralSecurityException {
        if (marker >= 0 && id == null) {
            throw new GeneralSecurityException(
                    "Cannot create key without ID requirement with parameters with ID requirement");
        }
        if (marker < 0 && id != null) {
            throw new GeneralSecurityException(
                    "Cannot create key with ID requirement with parameters without ID requirement");
        }
        return ByteSequence.copyOf(marker < 0 ? new byte[0]
                : ByteBuffer.allocate(5).put((byte) marker).putInt(id).array());
    }

    /**
     * Maps an output prefix type as the key parsers do: LEGACY is read as CRUNCHY, RAW as no prefix.
     */
    public static <V> V of(proto.PrefixType type, V tink, V crunchy, V noPrefix)
            throws GeneralSecurityException {
        switch (type) {
            case TINK:
                return tink;
            case LEGACY:
            case CRUNCHY:
                return crunchy;
            case RAW:
                return noPrefix;
            default:
                throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + type.getNumber());
        }
    }

    @Override
    public String toString() {
        return name;
    }
}
