/*
 * Passes only a key size and GcmSivVariant to params.Parameters.
 */
package aead;

public final class GcmSivParams extends params.Parameters {
    public GcmSivParams(int keySize, GcmSivVariant variant) {
        super(keySize, variant);
    }
}
