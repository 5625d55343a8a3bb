/*
 * EAX parameters. The variant must be an aead.EaxVariant, or the cast throws.
 */
package g8;

public final class AesEaxParams extends aead.EaxParams {
    public AesEaxParams(Integer keySize, Integer ivSize, Integer tagSize, AesEaxVariant variant) {
        super(keySize, ivSize, tagSize, (aead.EaxVariant) variant);
    }
}
