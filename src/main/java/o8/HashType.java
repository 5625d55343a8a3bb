/*
 * Offers five fixed hash instances, compared by identity since equals is not overridden. toString
 * gives the bare name, which HmacPrimitive joins into names such as "HmacSHA256".
 */
package o8;

/**
 * A hash function, by its name.
 */
public final class HashType {
    public static final HashType SHA1 = new HashType("SHA1");
    public static final HashType SHA224 = new HashType("SHA224");
    public static final HashType SHA256 = new HashType("SHA256");
    public static final HashType SHA384 = new HashType("SHA384");
    public static final HashType SHA512 = new HashType("SHA512");

    private final String name;

    /**
     * The private constructor keeps the five constants as the only instances.
     */
    private HashType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
