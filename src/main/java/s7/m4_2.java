package s7;

/**
 * A feature flag of the analytics service, with its default value.
 */
public final class m4_2 {
    /**
     * Default event parameters may hold int and long arrays.
     */
    public static final m4_2 Q0 = new m4_2("default_parameter_arrays", false);

    public final String a;
    public final boolean b;

    public m4_2(String name, boolean defaultValue) {
        this.a = name;
        this.b = defaultValue;
    }
}
