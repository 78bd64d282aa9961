package com.drarerio.android.core;

import com.drarerio.android.R;

/**
 * Resources of the app's content providers.
 */
public final class ProviderConstants {

    private ProviderConstants() {
    }

    /** The string resources that hold each provider's authority, as the manifest declares it. */
    public static final class Authorities {
        public static final int AUTHORITY_RECENT_PROPERTY = R.string.authority_recent_property;
        public static final int AUTHORITY_RECENT_SEARCH = R.string.authority_recent_search;
        public static final int AUTHORITY_GEOFENCE = R.string.authority_geofence;
        public static final int AUTHORITY_FRAUD_PROPERTY = R.string.authority_fraud_property;
        public static final int AUTHORITY_NIX_PROPERTY = R.string.authority_nix_property;
        public static final int AUTHORITY_SAVED_LISTING = R.string.authority_saved_listing;
        public static final int AUTHORITY_SAVED_SEARCH = R.string.authority_saved_search;
        public static final int AUTHORITY_NOTE = R.string.authority_note;
        public static final int AUTHORITY_NOTIFICATION = R.string.authority_notification;

        private Authorities() {
        }
    }
}
