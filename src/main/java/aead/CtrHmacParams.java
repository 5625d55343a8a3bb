/*
 * Adds the tag size and hash type to the AES and HMAC key sizes and the variant, which
 * g8.AesCtrHmacParams keeps.
 */
package aead;

public final class CtrHmacParams extends g8.AesCtrHmacParams {
    public final int tagSize;
    public final o8.HashType hashType;

    public CtrHmacParams(int aesKeySize, int hmacKeySize, int tagSize, o8.HashType hashType, CtrHmacVariant variant) {
        super(aesKeySize, hmacKeySize, variant);
        this.tagSize = tagSize;
        this.hashType = hashType;
    }
}
