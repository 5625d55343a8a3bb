package o8;

/**
 * The HMAC output-prefix variant: b TINK, c CRUNCHY, e no prefix.
 */
public final class l_2 extends keys.Variant {
    public static final l_2 b = new l_2("TINK", 1);
    public static final l_2 c = new l_2("CRUNCHY", 0);
    public static final l_2 e = new l_2("NO_PREFIX", -1);

    private l_2(String name, int marker) {
        super(name, marker);
    }
}
