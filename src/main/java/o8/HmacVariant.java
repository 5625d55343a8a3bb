package o8;

/**
 * The HMAC output-prefix variant: TINK, CRUNCHY or no prefix.
 */
public final class HmacVariant extends keys.Variant {
    public static final HmacVariant TINK = new HmacVariant("TINK", 1);
    public static final HmacVariant CRUNCHY = new HmacVariant("CRUNCHY", 0);
    public static final HmacVariant NO_PREFIX = new HmacVariant("NO_PREFIX", -1);

    private HmacVariant(String name, int marker) {
        super(name, marker);
    }
}
