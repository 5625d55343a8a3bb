/*
 * Computes MAC tags with the JCA algorithm named "Hmac" plus the hash name, so SHA256 gives
 * HmacSHA256. The tag size from the key's settings goes to the base class, and tag keys a new Mac
 * with the base class's key bytes.
 */
package primitives;

import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class HmacPrimitive extends mac.MacPrimitive {
    private final String algorithm;

    public HmacPrimitive(hmac.HmacKeySpec key) {
        super(key, ((hmac.HmacSettings) key.parameters).tagSize);
        this.algorithm = "Hmac" + ((hmac.HmacSettings) key.parameters).hash;
    }

    @Override
    protected byte[] tag(byte[] data) throws GeneralSecurityException {
        Mac mac = Mac.getInstance(algorithm);
        mac.init(new SecretKeySpec(keyBytes, algorithm));
        return mac.doFinal(data);
    }
}
