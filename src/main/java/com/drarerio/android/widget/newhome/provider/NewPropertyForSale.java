package com.drarerio.android.widget.newhome.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Class that holds the content provider uris.
 * 
 *
 */
public class NewPropertyForSale {
	
	/**
	 * The base authority.
	 */
	public static final String AUTHORITY = "com.drarerio.android.widget.newhome";

	/**
	 * Constructor.
	 */
    private NewPropertyForSale() {}

    /**
     * Class to be used as a part of content provider uris.
     * 
     *
     */
    public static final class NewProperties implements BaseColumns {
        /**
         * Constructor.
         */
        private NewProperties() {}

        /**
         * Base Url to launch content provider by.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://"
                + AUTHORITY + "/newhome");

        /**
         * Property ID field name.
         */
        public static final String PROPERTY_ID = "propertyid";

        /**
         * Property street field name.
         */
        public static final String STREET = "street";

        /**
         * Property city field name.
         */
        public static final String CITY = "city";

        /**
         * Property state field name.
         */
        public static final String STATE = "state";

        /**
         * Property neighborhood field name.
         */
        public static final String NEIGHBORHOOD = "neighborhood";

        /**
         * Price of the property name.
         */
        public static final String PRICE = "price";

        /**
         * Creaded date name.
         */
        public static final String CREATED_DATE = "created";

        /**
         * Modified date name.
         */
        public static final String MODIFIED_DATE = "modified";

        /**
         * Default sort order which is by modified date descending.
         */
        public static final String DEFAULT_SORT_ORDER = "modified DESC";

        /**
         * Thumbnail image name.
         */
        public static final String THUMBNAIL_IMG = "thumbnailimg";
        
        /**
         * Thumbnail url.
         */
        public static final String THUMBNAIL_URL = "thumbnailurl";

        /**
         * Sync state of the row.
         */
        public static final String SYNC_STATE = "syncstate";
        
        /**
         * The street number.
         */
        public static final String STREET_NUMBER = "streetnumber";
    }

}
