/*
 * Defines the only ChaChaVariant instances, TINK, CRUNCHY and NO_PREFIX, since the constructor is
 * private; each passes its name and marker 1, 0 or -1 to keys.Variant.
 */
package aead;

public final class ChaChaVariant extends keys.Variant {
    public static final ChaChaVariant TINK = new ChaChaVariant("TINK", 1);
    public static final ChaChaVariant CRUNCHY = new ChaChaVariant("CRUNCHY", 0);
    public static final ChaChaVariant NO_PREFIX = new ChaChaVariant("NO_PREFIX", -1);

    private ChaChaVariant(String name, int marker) {
        super(name, marker);
    }
}
