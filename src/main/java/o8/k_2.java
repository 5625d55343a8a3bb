package o8;

/**
 * A hash function, by its name.
 */
public final class k_2 {
    public static final k_2 b = new k_2("SHA1");
    public static final k_2 c = new k_2("SHA224");
    public static final k_2 d = new k_2("SHA256");
    public static final k_2 e = new k_2("SHA384");
    public static final k_2 f = new k_2("SHA512");

    private final String name;

    private k_2(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
