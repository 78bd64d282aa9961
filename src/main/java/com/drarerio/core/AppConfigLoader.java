/*
 * Fills static fields of AppConfig and DebugFlags from variant resources and fixed endpoint
 * values. configure runs configureAppType, then configureEndpoints, then sets the log level.
 * Required strings go through getRequiredString, which rejects a string that is empty or equal to
 * the shared placeholder resource. The cached placeholder is cleared at the end of configure, so a
 * later run reads it again.
 */
package com.drarerio.core;

import android.content.res.Resources;
import android.text.TextUtils;

import appconfig.AppConfig;
import config.DebugFlags;
import logging.LoggerConfig;

public abstract class AppConfigLoader {
    /**
     * Placeholder text, cached lazily by getRequiredString and reset to null by configure.
     */
    private static String PlACE_HOLDER;

    // Only reads the config object; has no other effect.
    @SuppressWarnings("unused")
    private static void touchVariantConfigs() {
        DebugFlags debugFlags = DebugFlags.INSTANCE;
    }

    private static String getRequiredString(Resources resources, int resourceId) {
        if (PlACE_HOLDER == null) {
            PlACE_HOLDER = resources.getString(R.string.config_place_holder);
        }
        String configString = resources.getString(resourceId);
        // The exception aborts configure partway, and fields already assigned keep their new
        // values.
        if (TextUtils.isEmpty(configString) || PlACE_HOLDER.equals(configString)) {
            touchVariantConfigs();

            throw new IllegalArgumentException("Please override field in specific variant resources");
        }
        return configString;
    }

    private static void configureAppType(Resources resources) {
        AppConfig.IS_TABLET = resources.getBoolean(R.bool.isTablet);
        // valueOf needs an exact AppType constant name and throws IllegalArgumentException for any
        // other string.
        AppConfig.APP = AppConfig.AppType.valueOf(getRequiredString(resources, R.string.config_app_identifier));
        // For app types other than these two, APP_CATEGORY keeps whatever value it already had.
        if (AppConfig.APP == AppConfig.AppType.AndroidApp) {
            AppConfig.APP_CATEGORY = AppConfig.AppCategory.CONSUMER;
        }

        if (AppConfig.APP == AppConfig.AppType.AndroidRental) {
            AppConfig.APP_CATEGORY = AppConfig.AppCategory.RENTAL;
        }
    }

    /**
     * Independent of configure, so it can be called before or after it.
     */
    public static void setClientCredentials(String key, String secret) {
        DebugFlags.CLIENT_KEY = key;
        DebugFlags.CLIENT_SECRET = secret;
    }

    public static void configure(Resources resources) {
        configureAppType(resources);
        configureEndpoints(resources);

        LoggerConfig.setLevel(android.util.Log.INFO);

        // Skipped if a required string throws, in which case the cached placeholder remains set.
        PlACE_HOLDER = null;
    }

    private static void configureEndpoints(Resources resources) {
        boolean isTablet = resources.getBoolean(R.bool.isTablet);

        DebugFlags.MOBILE_API_URL = "https://origin-api.homes.example/";
        DebugFlags.MOBILE_API_KEY = "";
        DebugFlags.GRAPHQL_URL = "https://www.homes.example/graphql/";
        DebugFlags.GRAPHQL_API_KEY = "";
        DebugFlags.TILE_API_URL = "https://tiles.homes.example";
        DebugFlags.MAPI_BASE_URL = "https://mapi.listings-api.example";
        DebugFlags.APP_IDENTIFIER = getRequiredString(resources, R.string.config_app_identifier);

        // Only the resource picked by the tablet flag is read and validated, and the other may
        // still hold the placeholder.
        DebugFlags.TRACKING_IDENTIFIER = (isTablet) ? getRequiredString(resources, R.string.config_tracking_tablet_identifier)
                : getRequiredString(resources, R.string.config_tracking_identifier);
        DebugFlags.DEFAULT_INDEX_TYPE = getRequiredString(resources, R.string.config_default_index_type);
        DebugFlags.DEFAULT_USER_TYPE = getRequiredString(resources, R.string.config_user_type);

        DebugFlags.API_SOURCE = (isTablet) ? getRequiredString(resources, R.string.config_tablet_api_source)
                : getRequiredString(resources, R.string.config_api_source);
        DebugFlags.WEB_URL_CHROME = getRequiredString(resources, R.string.config_web_url_chrome);
        DebugFlags.MOBILE_HOST = "https://m.homes.example";
        DebugFlags.BEAKER_MOBILE_HOST = "https://m.homes.example";

        DebugFlags.LISTINGS_PER_PAGE = 150;
        DebugFlags.DOT_MARKER_MIN_COUNT = 100;
        DebugFlags.PRICE_REDUCTION_DAY_LIMIT = 365;
    }
}
