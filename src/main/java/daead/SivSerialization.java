/*
 * Binds the AesSivKey type URL to proto serialization and maps each wire prefix type to its SIV
 * variant.
 */
package daead;

import java.util.EnumMap;
import java.util.Map;

import proto.PrefixType;
import serialization.ProtoSerialization;
import serialization.SerializationBinding;

public final class SivSerialization {
    public static final SerializationBinding BINDING = new SerializationBinding(
            "type.googleapis.com/google.crypto.tink.AesSivKey", ProtoSerialization.class);
    /**
     * The map is an EnumMap keyed by prefix type. Looking up a prefix type that was never put here
     * returns null.
     */
    public static final Map<PrefixType, SivVariant> VARIANTS = new EnumMap<>(PrefixType.class);

    static {
        VARIANTS.put(PrefixType.TINK, SivVariant.TINK);
        // LEGACY keys read as the CRUNCHY variant, the same as CRUNCHY keys.
        VARIANTS.put(PrefixType.LEGACY, SivVariant.CRUNCHY);
        VARIANTS.put(PrefixType.CRUNCHY, SivVariant.CRUNCHY);
        VARIANTS.put(PrefixType.RAW, SivVariant.NO_PREFIX);
    }
}
