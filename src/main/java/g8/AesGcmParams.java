/*
 * GCM parameters. The variant must be an aead.GcmVariant, or the cast throws.
 */
package g8;

public final class AesGcmParams extends aead.GcmParams {
    public AesGcmParams(Integer keySize, Integer ivSize, Integer tagSize, AesGcmVariant variant) {
        super(keySize, ivSize, tagSize, (aead.GcmVariant) variant);
    }
}
