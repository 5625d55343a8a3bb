/*
 * Pairs a feature with the callback that FeatureGate.check tells whether it is on.
 */
package features;

public final class FeatureQuery {
    public final FeatureCallback callback;
    public final Feature feature;

    public FeatureQuery(FeatureCallback callback, Feature feature) {
        this.callback = callback;
        this.feature = feature;
    }
}
