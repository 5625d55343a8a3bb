package s7;

/**
 * A feature flag of the analytics service, with its default value.
 */
public final class FeatureFlag {
    /**
     * Default event parameters may hold int and long arrays.
     */
    public static final FeatureFlag Q0 = new FeatureFlag(false);

    public final boolean b;

    private FeatureFlag(boolean defaultValue) {
        this.b = defaultValue;
    }
}
