/*
 * Makes XChaChaKey objects only through create, which puts key size 32 and the variant into new
 * Parameters and passes them on to crypto.CryptoKey.
 */
package aead;

import java.security.GeneralSecurityException;

import params.Parameters;
import s7.KindValue;

public final class XChaChaKey extends crypto.CryptoKey {
    private XChaChaKey(Parameters parameters, KindValue secret, Integer idRequirement) throws GeneralSecurityException {
        // The output prefix is derived by the parameters from the same secret and id requirement.
        super(parameters, secret, idRequirement, parameters.prefix(secret, idRequirement));
    }

    /**
     * The key material must be 32 bytes.
     */
    public static XChaChaKey create(XChaChaVariant variant, KindValue secret, Integer idRequirement)
            throws GeneralSecurityException {
        return new XChaChaKey(new Parameters(32, variant), secret, idRequirement);
    }
}
