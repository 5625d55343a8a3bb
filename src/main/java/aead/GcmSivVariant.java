/*
 * Defines the only GcmSivVariant instances, TINK, CRUNCHY and NO_PREFIX, each passing its name and
 * marker 1, 0 or -1 to keys.Variant.
 */
package aead;

public final class GcmSivVariant extends keys.Variant {
    public static final GcmSivVariant TINK = new GcmSivVariant("TINK", 1);
    public static final GcmSivVariant CRUNCHY = new GcmSivVariant("CRUNCHY", 0);
    public static final GcmSivVariant NO_PREFIX = new GcmSivVariant("NO_PREFIX", -1);

    private GcmSivVariant(String name, int marker) {
        super(name, marker);
    }
}
