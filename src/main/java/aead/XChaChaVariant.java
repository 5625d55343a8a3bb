/*
 * Defines the only XChaChaVariant instances, TINK, CRUNCHY and NO_PREFIX, each passing its name
 * and marker 1, 0 or -1 to keys.Variant.
 */
package aead;

public final class XChaChaVariant extends keys.Variant {
    public static final XChaChaVariant TINK = new XChaChaVariant("TINK", 1);
    public static final XChaChaVariant CRUNCHY = new XChaChaVariant("CRUNCHY", 0);
    public static final XChaChaVariant NO_PREFIX = new XChaChaVariant("NO_PREFIX", -1);

    private XChaChaVariant(String name, int marker) {
        super(name, marker);
    }
}
