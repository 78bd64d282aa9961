/*
 * Lists the columns of the favoriteproperties table, created after _id in declaration order. Apart
 * from typedhomeid, syncstate and syncstatus, each name and type matches one in
 * RecentPropertyColumns. LISTING_ID is the propertyid column, not the row's _id.
 */
package com.drarerio.android.core.content.schema.columns;

/**
 * The columns of a saved home: PropertyListing's (LISTING_ID is its propertyid), the home's
 * typed id, and the sync columns.
 */
public enum SavedListingColumns implements Column {
    LISTING_ID("propertyid", "INTEGER"),
    /**
     * typedhomeid is TEXT, unlike the INTEGER propertyid, so it can hold ids that are not plain
     * numbers.
     */
    TYPED_HOME_ID("typedhomeid", "TEXT"),
    BEDS("beds", "TEXT"),
    BEDSMAX("bedsmax", "INTEGER"),
    BEDSMIN("bedsmin", "INTEGER"),
    SQFTMAX("sqftmax", "INTEGER"),
    SQFTMIN("sqftmin", "INTEGER"),
    STREETNUMBER("streetnumber", "TEXT"),
    STREET("street", "TEXT"),
    APT("apt", "TEXT"),
    CITY("city", "TEXT"),
    STATE("state", "TEXT"),
    ZIP("zip", "TEXT"),
    TYPE("type", "TEXT"),
    STATUS("status", "TEXT"),
    THUMBNAILURL("thumbnailurl", "TEXT"),
    /**
     * thumbnailimg is a BLOB stored in the row beside thumbnailurl.
     */
    THUMBNAILIMG("thumbnailimg", "BLOB"),
    PHOTOCOUNT("photocount", "INTEGER"),
    SQFT("sqft", "INTEGER"),
    BATHS("baths", "REAL"),
    BATHSMAX("bathsmax", "REAL"),
    BATHSMIN("bathsmin", "REAL"),
    PRICE("price", "INTEGER"),
    PRICEMAX("pricemax", "INTEGER"),
    PRICEMIN("pricemin", "INTEGER"),
    NEIGHBORHOOD("neighborhood", "TEXT"),
    CREATED("created", "INTEGER"),
    MODIFIED("modified", "INTEGER"),
    /**
     * syncstate is the column that ListUri.Filter.byState carries.
     */
    SYNC_STATE("syncstate", "INTEGER"),
    SYNC_STATUS("syncstatus", "INTEGER"),
    LATITUDE("latitude", "REAL"),
    LONGITUDE("longitude", "REAL");

    private final String name;
    private final String type;

    SavedListingColumns(String name, String type) {
        this.name = name;
        this.type = type;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getType() {
        return type;
    }
}
