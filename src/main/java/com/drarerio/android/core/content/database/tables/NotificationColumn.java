/*
 * Maps each field that the inbox reads to its column in the notification provider's schema, so
 * callers ask for the column name instead of writing it out, and builds the uri of one listing's
 * notification rows. LISTING_ID, LISTING_KEY and PROPERTY_ID all read the listing id column, so
 * they give the same name.
 */
package com.drarerio.android.core.content.database.tables;

import android.net.Uri;

import com.drarerio.android.core.content.provider.syncable.NotificationProvider;
import com.drarerio.android.core.content.schema.columns.NotificationColumns;

/**
 * The notification table's columns as the inbox reads them, each the column of NotificationProvider's
 * schema (NotificationColumns) that holds it.
 */
public enum NotificationColumn {
    LISTING_ID(NotificationColumns.LISTING_ID),
    LISTING_KEY(NotificationColumns.LISTING_ID),
    PROPERTY_ID(NotificationColumns.LISTING_ID),
    TIME(NotificationColumns.TIMESTAMP),
    IS_READ(NotificationColumns.IS_READ),
    MESSAGE_TYPE(NotificationColumns.MESSAGE_TYPE),
    STREET_NUMBER(NotificationColumns.STREET_NUMBER),
    STREET(NotificationColumns.STREET),
    CITY(NotificationColumns.CITY),
    STATE(NotificationColumns.STATE),
    PRICE(NotificationColumns.PRICE),
    PRICE_MIN(NotificationColumns.PRICE_MIN),
    PRICE_MAX(NotificationColumns.PRICE_MAX),
    BEDS(NotificationColumns.BEDS),
    BATHS(NotificationColumns.BATHS),
    SQFT(NotificationColumns.SQFT),
    INDEX_TYPE(NotificationColumns.INDEX_TYPE),
    PROPERTY_TYPE(NotificationColumns.PROPERTY_TYPE),
    STATUS(NotificationColumns.STATUS),
    IMAGE_URL(NotificationColumns.IMAGE_URL),
    LATITUDE(NotificationColumns.LATITUDE),
    LONGITUDE(NotificationColumns.LONGITUDE);

    private final NotificationColumns column;

    NotificationColumn(NotificationColumns column) {
        this.column = column;
    }

    public String getColumnName() {
        // The name comes from the schema column, so a column renamed there is renamed here too.
        return column.getName();
    }

    /**
     * The rows of a listing's update. The update is given as its label, which the table does not
     * hold, so the listing's rows answer: the inbox groups them as one item.
     */
    public Uri buildItemUri(String listingId, String messageType) {
        // The id must be a decimal long: Long.parseLong throws NumberFormatException for null or
        // text such as "abc"; messageType takes no part in the uri.
        return NotificationProvider.getListingNotificationUri(Long.parseLong(listingId));
    }
}
