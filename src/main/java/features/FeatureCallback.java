/*
 * Told whether a queried feature is enabled when the check runs.
 */
package features;

public interface FeatureCallback {
    void setEnabled(boolean on);
}
