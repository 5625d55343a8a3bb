package s7;

/**
 * A feature flag of the analytics service, with its default value.
 */
public final class m4_2 {
    /**
     * Default event parameters may hold int and long arrays.
     */
    public static final m4_2 Q0 = new m4_2(false);

    public final boolean b;

    private m4_2(boolean defaultValue) {
        this.b = defaultValue;
    }
}
