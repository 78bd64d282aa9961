/*
 * Global mutable settings that Java reads as plain static fields. Until configured they hold empty
 * strings, zeros, false and null, so any read before configuration sees those defaults.
 */
package config

import com.drarerio.javacore.constants.CoreConst

/**
 * The build's endpoints and switches. AppConfigLoader.configure fills them from the variant
 * resources when the app starts.
 */
object DebugFlags {
    @JvmField var IS_DEBUG = false
    /**
     * The client key and secret are the only nullable settings.
     */
    @JvmField var CLIENT_KEY: String? = null
    @JvmField var CLIENT_SECRET: String? = null
    @JvmField var MOBILE_API_URL = ""
    @JvmField var MOBILE_API_KEY = ""
    @JvmField var GRAPHQL_URL = ""
    @JvmField var GRAPHQL_API_KEY = ""
    @JvmField var TILE_API_URL = ""
    @JvmField var MAPI_BASE_URL = ""
    @JvmField var APP_IDENTIFIER = ""
    @JvmField var TRACKING_IDENTIFIER = ""
    @JvmField var DEFAULT_INDEX_TYPE = ""
    @JvmField var DEFAULT_USER_TYPE = ""
    @JvmField var API_SOURCE = ""
    @JvmField var WEB_URL_CHROME = ""
    @JvmField var MOBILE_HOST = ""
    @JvmField var BEAKER_MOBILE_HOST = ""
    @JvmField var LISTINGS_PER_PAGE = 0
    @JvmField var DOT_MARKER_MIN_COUNT = 0
    @JvmField var PRICE_REDUCTION_DAY_LIMIT = 0
    @JvmField var ALLOW_STRICT_MODE_NON_SDK_API = false
    /**
     * The two lower-case status names are fixed copies of CoreConst's values and cannot be
     * reassigned.
     */
    @JvmField val FOR_SALE_LC: String = CoreConst.FOR_SALE_LC
    @JvmField val FOR_RENT_LC: String = CoreConst.FOR_RENT_LC
}
