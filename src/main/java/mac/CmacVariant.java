/*
 * Fixes the three prefix variants as shared instances; the private constructor allows no other
 * markers.
 */
package mac;

public final class CmacVariant extends keys.Variant {
    public static final CmacVariant TINK = new CmacVariant("TINK", 1);
    public static final CmacVariant CRUNCHY = new CmacVariant("CRUNCHY", 0);
    public static final CmacVariant NO_PREFIX = new CmacVariant("NO_PREFIX", -1);

    private CmacVariant(String name, int marker) {
        super(name, marker);
    }
}
