package aead;

import java.security.GeneralSecurityException;

import params.Parameters;
import s7.y5_2;

public final class ChaChaKey extends crypto.CryptoKey {
    private ChaChaKey(Parameters parameters, y5_2 secret, Integer idRequirement) throws GeneralSecurityException {
        super(parameters, secret, idRequirement, parameters.prefix(secret, idRequirement));
    }

    /**
     * The key material must be 32 bytes.
     */
    public static ChaChaKey create(ChaChaVariant variant, y5_2 secret, Integer idRequirement)
            throws GeneralSecurityException {
        return new ChaChaKey(new Parameters(32, variant), secret, idRequirement);
    }
}
