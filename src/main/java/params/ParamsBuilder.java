package params;

import java.security.GeneralSecurityException;

/**
 * Builds AES-GCM-SIV or AES-SIV parameters from the key size (first) and variant (second).
 */
public final class ParamsBuilder {
    public Object first;
    public Object second;

    public ParamsBuilder(markers.GcmSivTag tag) {
    }

    public ParamsBuilder(SivParamsTag tag) {
    }

    public aead.GcmSivParams buildGcmSivParameters() throws GeneralSecurityException {
        check();
        return new aead.GcmSivParams((Integer) first, (aead.GcmSivVariant) second);
    }

    public daead.SivParams buildSivParameters() throws GeneralSecurityException {
        check();
        return new daead.SivParams((Integer) first, (daead.SivVariant) second);
    }

    private void check() throws GeneralSecurityException {
        if (first == null) {
            throw new GeneralSecurityException("Key size is not set");
        }
        if (second == null) {
            throw new GeneralSecurityException("Variant is not set");
        }
    }
}
