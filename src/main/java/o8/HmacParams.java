/*
 * Passes key size, tag size, variant and hash unchanged to HmacSettings.
 */
package o8;

public final class HmacParams extends hmac.HmacSettings {
    public HmacParams(Integer keySize, Integer tagSize, HmacVariant variant, HashType hash) {
        super(keySize, tagSize, variant, hash);
    }
}
