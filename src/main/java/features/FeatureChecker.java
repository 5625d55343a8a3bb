package features;

import org.json.JSONObject;

public final class FeatureChecker {
    public static final FeatureChecker INSTANCE = new FeatureChecker();

    /** A feature is on unless the app settings' "features" object turns it off. */
    public boolean isEnabled(Feature feature) {
        JSONObject features = sdk.SdkCore.appSettings.optJSONObject("features");
        return features == null || features.optBoolean(feature.name(), true);
    }
}
