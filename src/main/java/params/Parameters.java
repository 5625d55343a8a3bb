package params;

import java.security.GeneralSecurityException;

/**
 * What every key's parameters hold: the key size in bytes and the output-prefix variant.
 */
public class Parameters {
    public final int keySize;
    public final keys.Variant variant;

    public Parameters(int keySize, keys.Variant variant) {
        this.keySize = keySize;
        this.variant = variant;
    }

    /**
     * Checks key material and id against these parameters and gives the key's output prefix.
     */
    public bytes.ByteSequence prefix(s7.KindValue secret, Integer id) throws GeneralSecurityException {
        if (secret.size() != keySize) {
            throw new GeneralSecurityException("Key size mismatch");
        }
        return variant.prefix(id);
    }
}
