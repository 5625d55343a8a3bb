/*
 * HMAC parameters: the tag size and hash type are kept here, while the key size and variant are
 * passed to Parameters.
 */
package hmac;

public class HmacSettings extends params.Parameters {
    public final int tagSize;
    public final o8.HashType hash;

    public HmacSettings(int keySize, int tagSize, o8.HmacVariant variant, o8.HashType hash) {
        super(keySize, variant);
        this.tagSize = tagSize;
        this.hash = hash;
    }
}
