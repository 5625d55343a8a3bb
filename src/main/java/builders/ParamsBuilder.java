package builders;

import java.security.GeneralSecurityException;

/**
 * Builds an HMAC key from its parameters, key material and id.
 */
public final class ParamsBuilder {
    public hmac.HmacSettings parameters;
    public secrets.Wrapper secret;
    public Integer keyId;

    public ParamsBuilder(Object tag) {
    }

    public hmac.HmacKeySpec build() throws GeneralSecurityException {
        return new hmac.HmacKeySpec(parameters, secret, keyId, parameters.prefix(secret, keyId));
    }
}
