/*
 * Adds IV and tag sizes to the key size and GcmVariant that params.Parameters keeps.
 */
package aead;

public class GcmParams extends params.Parameters {
    public final int ivSize;
    public final int tagSize;

    public GcmParams(int keySize, int ivSize, int tagSize, GcmVariant variant) {
        super(keySize, variant);
        this.ivSize = ivSize;
        this.tagSize = tagSize;
    }
}
