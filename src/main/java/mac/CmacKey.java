package mac;

public final class CmacKey extends crypto.CryptoKey {
    public CmacKey(CmacParams parameters, s7.y5_2 secret, Integer idRequirement, bytes.ByteSequence outputPrefix) {
        super(parameters, secret, idRequirement, outputPrefix);
    }
}
