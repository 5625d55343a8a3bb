package aead;

import s7.y5_2;

/**
 * An AES-CTR-HMAC key: the AES key material is secret, the HMAC key material hmacSecret.
 */
public final class CtrHmacKey extends crypto.CryptoKey {
    public final y5_2 hmacSecret;

    public CtrHmacKey(g8.l_2 parameters, y5_2 aesSecret, y5_2 hmacSecret, Integer idRequirement,
            bytes.ByteSequence outputPrefix) {
        super(parameters, aesSecret, idRequirement, outputPrefix);
        this.hmacSecret = hmacSecret;
    }
}
