package aead;

import s7.KindValue;

/**
 * An AES-CTR-HMAC key: the AES key material is secret, the HMAC key material hmacSecret.
 */
public final class CtrHmacKey extends crypto.CryptoKey {
    public final KindValue hmacSecret;

    public CtrHmacKey(g8.AesCtrHmacParams parameters, KindValue aesSecret, KindValue hmacSecret, Integer idRequirement,
            bytes.ByteSequence outputPrefix) {
        super(parameters, aesSecret, idRequirement, outputPrefix);
        this.hmacSecret = hmacSecret;
    }
}
