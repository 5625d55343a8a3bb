/*
 * Parameters that add a tag size to the key size and variant held by the base class.
 */
package mac;

public final class CmacParams extends params.Parameters {
    public final int tagSize;

    public CmacParams(int keySize, int tagSize, CmacVariant variant) {
        super(keySize, variant);
        this.tagSize = tagSize;
    }
}
