package s7;

/**
 * A feature flag of the analytics service, with its default value.
 */
public final class FeatureFlag {
    /**
     * Default event parameters may hold int and long arrays.
     */
    public static final FeatureFlag ARRAY_PARAMS = new FeatureFlag(false);

    public final boolean defaultValue;

    private FeatureFlag(boolean defaultValue) {
        this.defaultValue = defaultValue;
    }
}
