package o8;

/**
 * The HMAC output-prefix variant: b TINK, c CRUNCHY, e no prefix.
 */
public final class HmacVariant extends keys.Variant {
    public static final HmacVariant b = new HmacVariant("TINK", 1);
    public static final HmacVariant c = new HmacVariant("CRUNCHY", 0);
    public static final HmacVariant e = new HmacVariant("NO_PREFIX", -1);

    private HmacVariant(String name, int marker) {
        super(name, marker);
    }
}
