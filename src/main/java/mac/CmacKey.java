/*
 * A key type whose constructor passes parameters, secret, optional id and output prefix unchanged
 * to its base class.
 */
package mac;

public final class CmacKey extends crypto.CryptoKey {
    public CmacKey(CmacParams parameters, s7.KindValue secret, Integer idRequirement, bytes.ByteSequence outputPrefix) {
        super(parameters, secret, idRequirement, outputPrefix);
    }
}
