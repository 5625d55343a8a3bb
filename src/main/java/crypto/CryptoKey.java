package crypto;

import bytes.ByteSequence;
import s7.KindValue;

/**
 * A key: its parameters, its key material, its id (null when the variant has no prefix) and the
 * output prefix that id gives.
 */
public class CryptoKey {
    public final Object parameters;
    public final KindValue secret;
    public final Integer idRequirement;
    public final ByteSequence outputPrefix;

    public CryptoKey(Object parameters, KindValue secret, Integer idRequirement, ByteSequence outputPrefix) {
        this.parameters = parameters;
        this.secret = secret;
        this.idRequirement = idRequirement;
        this.outputPrefix = outputPrefix;
    }
}
