/*
 * Defines the only CtrHmacVariant instances, TINK, CRUNCHY and NO_PREFIX, with markers 1, 0 and
 * -1; implementing g8.AesCtrHmacVariant lets them go wherever that type is expected.
 */
package aead;

public final class CtrHmacVariant extends keys.Variant implements g8.AesCtrHmacVariant {
    public static final CtrHmacVariant TINK = new CtrHmacVariant("TINK", 1);
    public static final CtrHmacVariant CRUNCHY = new CtrHmacVariant("CRUNCHY", 0);
    public static final CtrHmacVariant NO_PREFIX = new CtrHmacVariant("NO_PREFIX", -1);

    private CtrHmacVariant(String name, int marker) {
        super(name, marker);
    }
}
