package hmac;

public final class HmacKeySpec extends crypto.CryptoKey implements keys.KeyInput {
    public HmacKeySpec(HmacSettings parameters, s7.y5_2 secret, Integer idRequirement, bytes.ByteSequence outputPrefix) {
        super(parameters, secret, idRequirement, outputPrefix);
    }
}
