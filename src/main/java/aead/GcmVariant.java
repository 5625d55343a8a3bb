/*
 * Defines the only GcmVariant instances, TINK, CRUNCHY and NO_PREFIX, with markers 1, 0 and -1,
 * also usable as g8.AesGcmVariant.
 */
package aead;

public final class GcmVariant extends keys.Variant implements g8.AesGcmVariant {
    public static final GcmVariant TINK = new GcmVariant("TINK", 1);
    public static final GcmVariant CRUNCHY = new GcmVariant("CRUNCHY", 0);
    public static final GcmVariant NO_PREFIX = new GcmVariant("NO_PREFIX", -1);

    private GcmVariant(String name, int marker) {
        super(name, marker);
    }
}
