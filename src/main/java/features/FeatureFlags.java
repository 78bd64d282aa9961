package features;

import android.content.Context;

import com.drarerio.core.CoreApplication;

/**
 * Feature switches, off unless turned on under their name in the "feature_flags" preferences.
 */
public final class FeatureFlags {

    public static boolean isEnabled(String name) {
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
