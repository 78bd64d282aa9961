/*
 * Lets one object answer every feature flag query by name.
 */
package features;

/**
 * Decides the feature flags in place of their stored values.
 */
public interface FeatureFlagOverride {
    boolean isEnabled(String featureName);
}
