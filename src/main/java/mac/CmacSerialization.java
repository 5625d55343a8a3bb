/*
 * Binds the AES-CMAC key type URL to proto serialization and maps a proto output prefix type to
 * one of the three CMAC variants.
 */
package mac;

import java.security.GeneralSecurityException;

import serialization.ProtoSerialization;
import serialization.SerializationBinding;

public final class CmacSerialization {
    public static final SerializationBinding BINDING = new SerializationBinding(
            "type.googleapis.com/google.crypto.tink.AesCmacKey", ProtoSerialization.class);

    /**
     * Any type other than the four handled ones throws.
     */
    public static CmacVariant toVariant(proto.PrefixType type) throws GeneralSecurityException {
        return keys.Variant.of(type, CmacVariant.TINK, CmacVariant.CRUNCHY, CmacVariant.NO_PREFIX);
    }
}
