package params;

/**
 * Builds AES-GCM-SIV or AES-SIV parameters from the key size (first) and variant (second).
 */
public final class ParamsBuilder {
    public Object first;
    public Object second;

    public ParamsBuilder(Object tag) {
    }

    public aead.GcmSivParams buildGcmSivParameters() {
        return new aead.GcmSivParams((Integer) first, (aead.GcmSivVariant) second);
    }

    public daead.SivParams buildSivParameters() {
        return new daead.SivParams((Integer) first, (daead.SivVariant) second);
    }
}
