package com.drarerio.android.adapters;

import android.database.Cursor;

import com.drarerio.android.core.content.schema.columns.SavedListingColumns;
import com.drarerio.javacore.model.SearchListingModel;

/**
 * Reads a home from the current row of a cursor over the saved homes (SavedListingProvider's
 * columns); a column the cursor does not hold is left unset.
 */
public final class CursorListingMapper {

    private CursorListingMapper() {
    }

    public static SearchListingModel toSearchListingModel(Cursor cursor) {
        SearchListingModel listing = new SearchListingModel();
        listing.setId(getLong(cursor, SavedListingColumns.LISTING_ID));
        listing.setStreetNumber(getString(cursor, SavedListingColumns.STREETNUMBER));
        listing.setStreetName(getString(cursor, SavedListingColumns.STREET));
        listing.setAptNumber(getString(cursor, SavedListingColumns.APT));
        listing.setCity(getString(cursor, SavedListingColumns.CITY));
        listing.setState(getString(cursor, SavedListingColumns.STATE));
        listing.setZip(getString(cursor, SavedListingColumns.ZIP));
        listing.setPropertyType(getString(cursor, SavedListingColumns.TYPE));
        // the status is the home's index type (for sale, for rent, sold), as the sync writes it
        listing.setPropertyStatus(getString(cursor, SavedListingColumns.STATUS));
        listing.setIndexType(getString(cursor, SavedListingColumns.STATUS));
        listing.setBedrooms((int) getLong(cursor, SavedListingColumns.BEDS));
        listing.setBedroomsMax((int) getLong(cursor, SavedListingColumns.BEDSMAX));
        listing.setBedroomsMin((int) getLong(cursor, SavedListingColumns.BEDSMIN));
        listing.setPrice(getLong(cursor, SavedListingColumns.PRICE));
        listing.setPriceMax(getLong(cursor, SavedListingColumns.PRICEMAX));
        listing.setPriceMin(getLong(cursor, SavedListingColumns.PRICEMIN));
        return listing;
    }

    private static String getString(Cursor cursor, SavedListingColumns column) {
        int index = cursor.getColumnIndex(column.getName());
        return index < 0 ? null : cursor.getString(index);
    }

    private static long getLong(Cursor cursor, SavedListingColumns column) {
        int index = cursor.getColumnIndex(column.getName());
        return index < 0 ? 0 : cursor.getLong(index);
    }
}
