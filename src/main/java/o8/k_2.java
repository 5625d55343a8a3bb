package o8;

/**
 * A hash function, by its name and its output length in bytes.
 */
public final class k_2 {
    public static final k_2 b = new k_2("SHA1", 20);
    public static final k_2 c = new k_2("SHA224", 28);
    public static final k_2 d = new k_2("SHA256", 32);
    public static final k_2 e = new k_2("SHA384", 48);
    public static final k_2 f = new k_2("SHA512", 64);

    private final String name;
    public final int length;

    private k_2(String name, int length) {
        this.name = name;
        this.length = length;
    }

    @Override
    public String toString() {
        return name;
    }
}
