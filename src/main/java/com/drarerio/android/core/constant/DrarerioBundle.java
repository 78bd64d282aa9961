/*
 * Holds the string keys of intent extras, each prefixed with the app's package plus ".bundle." so
 * they stay apart from extras other code puts in the same bundle. Only the names are defined here.
 * Each extra's value type is set by the put and get calls on the two sides, and a getter of the
 * wrong type returns its default value instead of the stored one.
 */
package com.drarerio.android.core.constant;

/**
 * The keys of the extras that the older screens hand each other in their intents' bundles.
 */
public final class DrarerioBundle {
    /**
     * Sender and reader must agree on each value's type, for example whether BEDROOM holds a
     * number or a label, because the key alone doesn't say.
     */
    public static final String BATHROOM = "com.drarerio.android.bundle.bathroom";
    public static final String BEDROOM = "com.drarerio.android.bundle.bedroom";
    public static final String CITY = "com.drarerio.android.bundle.city";
    public static final String CONTACT_EMAIL = "com.drarerio.android.bundle.contact_email";
    public static final String CONTACT_NAME = "com.drarerio.android.bundle.contact_name";
    public static final String CONTACT_TELEPHONE = "com.drarerio.android.bundle.contact_telephone";
    public static final String CONTACT_TYPE = "com.drarerio.android.bundle.contact_type";
    public static final String CONTACT_URL = "com.drarerio.android.bundle.contact_url";
    public static final String CURRENT_LOCATION = "com.drarerio.android.bundle.current_location";
    /**
     * CURRENT_PAGE, NEXT_PAGE and PREVIOUS_PAGE are separate keys, so one intent can carry all
     * three. PREVIOUS_PAGE is unrelated to CacheManager.getPreviousPage, which asks the activity
     * who started it.
     */
    public static final String CURRENT_PAGE = "com.drarerio.android.bundle.current_page";
    public static final String DEALS = "com.drarerio.android.bundle.deals";
    public static final String DRARERIO_URI = "com.drarerio.android.bundle.drarerio_uri";
    public static final String EASTER_EGG = "com.drarerio.android.bundle.easter_egg";
    public static final String FREE_TEXT = "com.drarerio.android.bundle.free_text";
    public static final String INDEX_TYPE = "com.drarerio.android.bundle.index_type";
    public static final String IS_FILTER_SEARCH = "com.drarerio.android.bundle.is_filter_search";
    public static final String LATITUDE = "com.drarerio.android.bundle.latitude";
    public static final String LISTING_TYPE = "com.drarerio.android.bundle.listing_type";
    public static final String LONGITUDE = "com.drarerio.android.bundle.longitude";
    public static final String MOBILE_URL = "com.drarerio.android.bundle.mobile_url";
    public static final String NEIGHBORHOOD = "com.drarerio.android.bundle.neighborhood";
    public static final String NEXT_PAGE = "com.drarerio.android.bundle.next_page";
    public static final String OPEN_HOUSE = "com.drarerio.android.bundle.open_house";
    public static final String PASSWORD = "com.drarerio.android.bundle.password";
    public static final String PETS_ALLOWED = "com.drarerio.android.bundle.pets_allowed";
    public static final String PREVIOUS_PAGE = "com.drarerio.android.bundle.previous_page";
    public static final String PRICE_RANGE_LABEL = "com.drarerio.android.bundle.price_range_label";
    /**
     * The minimum, maximum and label of a price range are three separate extras, and a reader gets
     * each one's default if the sender left it out.
     */
    public static final String PRICE_RANGE_MAX = "com.drarerio.android.bundle.price_range_max";
    public static final String PRICE_RANGE_MIN = "com.drarerio.android.bundle.price_range_min";
    public static final String PRICE_REDUCTION = "com.drarerio.android.bundle.price_reduction";
    public static final String PROPERTY_ID = "com.drarerio.android.bundle.property_id";
    public static final String PROPERTY_TYPE = "com.drarerio.android.bundle.property_type";
    public static final String SOLD_WITHIN = "com.drarerio.android.bundle.sold_within";
    public static final String SORT = "com.drarerio.android.bundle.sort";
    public static final String SQUARE_FEET = "com.drarerio.android.bundle.square_feet";
    public static final String SQUARE_FEET_PROGRESS = "com.drarerio.android.bundle.square_feet_progress";
    public static final String STATE = "com.drarerio.android.bundle.state";
    public static final String USER_EMAIL = "com.drarerio.android.bundle.user_email";
    /**
     * Adding and removing favorites and saved searches each have their own key, so one intent can
     * report several kinds of change at once.
     */
    public static final String USER_FAVORITE_ADD = "com.drarerio.android.bundle.user_favorite_add";
    public static final String USER_FAVORITE_REMOVE = "com.drarerio.android.bundle.user_favorite_remove";
    public static final String USER_ID = "com.drarerio.android.bundle.user_id";
    public static final String USER_NAME = "com.drarerio.android.bundle.user_name";
    public static final String USER_SEARCH_ADD = "com.drarerio.android.bundle.user_search_add";
    public static final String USER_SEARCH_REMOVE = "com.drarerio.android.bundle.user_search_remove";
    public static final String ZIP = "com.drarerio.android.bundle.zip";

    /**
     * The private constructor keeps the class a holder of constants only.
     */
    private DrarerioBundle() {
    }
}
