/*
 * Adds IV and tag sizes to the key size and EaxVariant that params.Parameters keeps.
 */
package aead;

public class EaxParams extends params.Parameters {
    public final int ivSize;
    public final int tagSize;

    public EaxParams(int keySize, int ivSize, int tagSize, EaxVariant variant) {
        super(keySize, variant);
        this.ivSize = ivSize;
        this.tagSize = tagSize;
    }
}
