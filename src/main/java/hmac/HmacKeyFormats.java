package hmac;

import java.security.GeneralSecurityException;

import o8.k_2;
import o8.l_2;

public final class HmacKeyFormats {
    public static final serialization.KeyFormat format = new serialization.KeyFormat(
            "type.googleapis.com/google.crypto.tink.HmacKey", serialization.ProtoKey.class);

    /**
     * Maps a key message's hash number: 1 SHA1, 2 SHA384, 3 SHA256, 4 SHA512, 5 SHA224.
     */
    public static k_2 parseHash(int hash) throws GeneralSecurityException {
        switch (hash) {
            case 1:
                return k_2.b;
            case 2:
                return k_2.e;
            case 3:
                return k_2.d;
            case 4:
                return k_2.f;
            case 5:
                return k_2.c;
            default:
                throw new GeneralSecurityException("Unable to parse HashType: " + hash);
        }
    }

    public static l_2 parsePrefix(proto.PrefixType type) throws GeneralSecurityException {
        return keys.Variant.of(type, l_2.b, l_2.c, l_2.e);
    }
}
