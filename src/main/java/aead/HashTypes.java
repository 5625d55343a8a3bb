/*
 * Maps a proto hash number to an o8.HashType by delegating to HmacKeyFormats.parseHash.
 */
package aead;

import java.security.GeneralSecurityException;

public final class HashTypes {
    public static o8.HashType fromProto(int hash) throws GeneralSecurityException {
        return hmac.HmacKeyFormats.parseHash(hash);
    }
}
