/*
 * Holds the five CTR-HMAC settings in public fields and passes them unchanged, in order, to
 * CtrHmacParams.
 */
package builders;

public final class AeadParametersBuilder {
    public int aesKeySize;
    public int hmacKeySize;
    public int tagSize;
    public o8.HashType hashType;
    public aead.CtrHmacVariant variant;

    public aead.CtrHmacParams build() {
        return new aead.CtrHmacParams(aesKeySize, hmacKeySize, tagSize, hashType, variant);
    }
}
