/*
 * Parameters for SIV keys: a key size and a variant, passed to the base Parameters constructor.
 */
package daead;

public final class SivParams extends params.Parameters {
    public SivParams(int keySize, SivVariant variant) {
        super(keySize, variant);
    }
}
