/*
 * Reads HMAC key messages. It binds the HmacKey type URL to proto key serialization, maps hash
 * numbers to hash types, and maps prefix types to HMAC variants.
 */
package hmac;

import java.security.GeneralSecurityException;

import o8.HashType;
import o8.HmacVariant;

public final class HmacKeyFormats {
    public static final serialization.KeyFormat format = new serialization.KeyFormat(
            "type.googleapis.com/google.crypto.tink.HmacKey", serialization.ProtoKey.class);

    /**
     * Maps a key message's hash number: 1 SHA1, 2 SHA384, 3 SHA256, 4 SHA512, 5 SHA224.
     */
    public static HashType parseHash(int hash) throws GeneralSecurityException {
        // For example, 3 gives SHA256, while any number outside 1 to 5, such as 0, throws
        // GeneralSecurityException naming it.
        switch (hash) {
            case 1:
                return HashType.SHA1;
            case 2:
                return HashType.SHA384;
            case 3:
                return HashType.SHA256;
            case 4:
                return HashType.SHA512;
            case 5:
                return HashType.SHA224;
            default:
                throw new GeneralSecurityException("Unable to parse HashType: " + hash);
        }
    }

    public static HmacVariant parsePrefix(proto.PrefixType type) throws GeneralSecurityException {
        // keys.Variant.of picks one of the three HMAC variants given here for the prefix type.
        return keys.Variant.of(type, HmacVariant.TINK, HmacVariant.CRUNCHY, HmacVariant.NO_PREFIX);
    }
}
