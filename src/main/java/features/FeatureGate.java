/*
 * Hands the query's feature state to its callback synchronously, on the calling thread.
 */
package features;

public final class FeatureGate {
    public static void check(FeatureQuery query) {
        query.callback.setEnabled(FeatureChecker.INSTANCE.isEnabled(query.feature));
    }
}
