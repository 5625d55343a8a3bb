/*
 * The three SIV output-prefix variants, each a name and a marker passed to the base Variant. The
 * private constructor allows no others.
 */
package daead;

public final class SivVariant extends keys.Variant {
    public static final SivVariant TINK = new SivVariant("TINK", 1);
    public static final SivVariant CRUNCHY = new SivVariant("CRUNCHY", 0);
    public static final SivVariant NO_PREFIX = new SivVariant("NO_PREFIX", -1);

    private SivVariant(String name, int marker) {
        super(name, marker);
    }
}
