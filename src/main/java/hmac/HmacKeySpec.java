/*
 * An HMAC key: its HmacSettings, secret material, id requirement and output prefix, all kept by
 * CryptoKey.
 */
package hmac;

public final class HmacKeySpec extends crypto.CryptoKey implements keys.KeyInput {
    public HmacKeySpec(HmacSettings parameters, s7.KindValue secret, Integer idRequirement, bytes.ByteSequence outputPrefix) {
        super(parameters, secret, idRequirement, outputPrefix);
    }
}
