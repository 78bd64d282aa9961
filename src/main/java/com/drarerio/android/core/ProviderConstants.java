/*
 * Gathers resource ids in one Java class: a string id for each content provider authority, plus
 * the drawable and styleable ids the page indicator reads. The holder classes can't be created;
 * only their static fields are used.
 */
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
        /**
         * Each value is a string resource id, not the authority itself. Pass it to
         * Context.getString to get the authority for a content Uri.
         */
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

    /** The page indicator's dots (core/ui/PageController). */
    public static final class Drawables {
        /**
         * Drawable resource ids for the current page's dot and for the other pages' dots.
         */
        public static final int pagecontroller_selected = R.drawable.pagecontroller_selected;
        public static final int pagecontroller_unselected = R.drawable.pagecontroller_unselected;

        private Drawables() {
        }
    }

    /** The page indicator's attributes (core/ui/PageController). */
    public static final class Styleables {
        /**
         * The attribute array to pass to obtainStyledAttributes. The three ints after it are
         * indexes into the resulting TypedArray, not attribute ids.
         */
        public static final int[] PageController = R.styleable.PageController;
        public static final int PageController_selectedDrawable = R.styleable.PageController_selectedDrawable;
        public static final int PageController_unselectedDrawable = R.styleable.PageController_unselectedDrawable;
        public static final int PageController_count = R.styleable.PageController_count;

        private Styleables() {
        }
    }
}
