/*
 * Feature flags, each pairing a canonical name with a Split.io name and a traffic type that
 * defaults to TUID. Through SplitKey, evaluation reads only the Split.io name.
 */
package com.drarerio.kotlincore.experimentation

/**
 * An enum that holds the identifiers for our feature flags.
 */
public enum class FeatureFlag(
    val canonicalName: String,
    val splitIoName: String,
    val trafficType: TrafficType = TrafficType.TUID
): SplitKey {
    /**
     * Entries that omit the third argument get TrafficType.TUID, so resolveClient evaluates them
     * with the main client, which is keyed by the resolved user key.
     */
    OpaqueBalStandalone("opaque_bal_standalone", "DRARERIO_ANDROID_OPAQUE_BAL_STANDALONE"),
    ThreeDTourBannerModule("3d_homes_pdp_banner_module_feature_flag", "DRARERIO_ANDROID_3D_TOUR_BANNER_MODULE"),
    ZincAttribution("zinc_attribution_feature_flag", "DRARERIO_ANDROID_ZINC_ATTRIBUTION_FLAG"),
    HoaSearchFilter("hoa_search_filter", "DRARERIO_ANDROID_HOA_SEARCH_FILTER"),
    NeighborhoodPhotosPdp("show_neighborhood_photos_on_pdp", "DRARERIO_ANDROID_NEIGHBORHOOD_PHOTOS_PDP_FLAG"),
    ZgSearchLoggedOut("enable_zg_search", "DRARERIO_ANDROID_ZG_SEARCH_LOGGED_OUT"),
    ZgSearchLoggedIn("enable_zg_search_logged_in", "DRARERIO_ANDROID_ZG_SEARCH_LOGGED_IN"),
    Show4SqrAmenity("show_4sqr_amenity", "DRARERIO_ANDROID_SHOW_4SQR_AMENITY"),
    DataDogMonitoring("data_dog_monitoring", "DRARERIO_ANDROID_DATA_DOG_MONITORING"),
    UepSdkSessionizationTest("uep_sdk_sessionization_test", "DRARERIO_ANDROID_UEP_SDK_SESSIONIZATION_TEST"),
    /**
     * The only FIXED_ID entry, evaluated with the client keyed by the persistent device GUID, or
     * with the main client when that one is null.
     */
    WlsMapLayer("wls_map_layer", "DRARERIO_ANDROID_WLS_MAP_LAYER", TrafficType.FIXED_ID),
    DataGrailConsentForm("datagrail_consent_form", "DRARERIO_ANDROID_ENABLE_DATAGRAIL_CONSENT_FORM"),
    DrarerioEstimateHistory("drarerio_estimate_history", "DRARERIO_ESTIMATE_HISTORY"),
    SpanishLanguageEnabled("spanish_language_enabled", "DRARERIO_ANDROID_SPANISH_LANGUAGE_ENABLED"),
    /**
     * The semicolon is required because member declarations follow the entries.
     */
    ConsumerSpanishLanguageEnabled("consumer_spanish_language_enabled", "DRARERIO_ANDROID_CONSUMER_SPANISH_LANGUAGE_ENABLED");

    /**
     * Treatments are looked up by this value, so changing splitIoName changes which split is read.
     */
    override val trialName: String
        get() = splitIoName
}
