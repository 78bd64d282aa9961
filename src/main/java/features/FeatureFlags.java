/*
 * Answers feature flag queries by name. An installed override answers all of them; otherwise the
 * app's feature_flags preferences do, with false for any name never stored. The names array is
 * built once, when the class loads: index_type comes first, then every FeatureFlag in enum order.
 */
package features;

import android.content.Context;

import com.drarerio.core.CoreApplication;
import com.drarerio.kotlincore.experimentation.FeatureFlag;

/**
 * Feature switches, off unless turned on under their name in the "feature_flags" preferences, or,
 * while the debug settings' flags are on, as those settings say.
 */
public final class FeatureFlags {

    private static FeatureFlagOverride provider;

    /** The flags that the settings list: the index type and the experiments of FeatureFlag. */
    public static final String[] names = listNames();

    private static String[] listNames() {
        FeatureFlag[] flags = FeatureFlag.values();
        // The array has one slot more than the enum so index_type can take position 0; with three
        // flags it holds four names.
        String[] names = new String[flags.length + 1];
        names[0] = "index_type";
        for (int i = 0; i < flags.length; i++) {
            names[i + 1] = flags[i].getCanonicalName();
        }
        return names;
    }

    /** While a provider is set (the debug settings' flags), it decides every flag. */
    public static void setProvider(FeatureFlagOverride override) {
        provider = override;
    }

    public static void clearProvider() {
        provider = null;
    }

    public static boolean isEnabled(String name) {
        if (provider != null) {
            // The override's answer stands even when it is false, and the stored values are not
            // read.
            return provider.isEnabled(name);
        }
        return CoreApplication.getInstance().getSharedPreferences("feature_flags", Context.MODE_PRIVATE)
                .getBoolean(name, false);
    }

    /** The location picker offers the index type (for sale, for rent). */
    public static boolean isIndexTypeEnabled() {
        return isEnabled("index_type");
    }

    private FeatureFlags() {
    }
}
