/*
 * Defines the only EaxVariant instances, TINK, CRUNCHY and NO_PREFIX, with markers 1, 0 and -1,
 * also usable as g8.AesEaxVariant.
 */
package aead;

public final class EaxVariant extends keys.Variant implements g8.AesEaxVariant {
    public static final EaxVariant TINK = new EaxVariant("TINK", 1);
    public static final EaxVariant CRUNCHY = new EaxVariant("CRUNCHY", 0);
    public static final EaxVariant NO_PREFIX = new EaxVariant("NO_PREFIX", -1);

    private EaxVariant(String name, int marker) {
        super(name, marker);
    }
}
