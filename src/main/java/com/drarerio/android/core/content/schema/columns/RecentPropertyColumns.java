/*
 * Lists the columns of the recentlyviewedproperties table, created after _id in declaration order.
 * COLUMN_A to COLUMN_Y name listing fields, and the rest tie a row to a search and hold its write
 * times and coordinates. SavedListingColumns repeats every column here except searchid.
 */
package com.drarerio.android.core.content.schema.columns;

/**
 * The columns of a recently viewed home: A to Y are the listing's fields in the order of
 * PropertyListing (propertyid to neighborhood).
 */
public enum RecentPropertyColumns implements Column {
    /**
     * Code refers to these by their lettered constant names, but only the column strings reach
     * SQL.
     */
    COLUMN_A("propertyid", "INTEGER"),
    /**
     * beds is TEXT while bedsmax and bedsmin are INTEGER; SavedListingColumns has the same split.
     */
    COLUMN_B("beds", "TEXT"),
    COLUMN_C("bedsmax", "INTEGER"),
    COLUMN_D("bedsmin", "INTEGER"),
    COLUMN_E("sqftmax", "INTEGER"),
    COLUMN_F("sqftmin", "INTEGER"),
    COLUMN_G("streetnumber", "TEXT"),
    COLUMN_H("street", "TEXT"),
    COLUMN_I("apt", "TEXT"),
    COLUMN_J("city", "TEXT"),
    COLUMN_K("state", "TEXT"),
    COLUMN_L("zip", "TEXT"),
    COLUMN_M("type", "TEXT"),
    COLUMN_N("status", "TEXT"),
    COLUMN_O("thumbnailurl", "TEXT"),
    /**
     * thumbnailimg is a BLOB, so the image bytes live in the row beside thumbnailurl.
     */
    COLUMN_P("thumbnailimg", "BLOB"),
    COLUMN_Q("photocount", "INTEGER"),
    COLUMN_R("sqft", "INTEGER"),
    COLUMN_S("baths", "REAL"),
    COLUMN_T("bathsmax", "REAL"),
    COLUMN_U("bathsmin", "REAL"),
    COLUMN_V("price", "INTEGER"),
    COLUMN_W("pricemax", "INTEGER"),
    COLUMN_X("pricemin", "INTEGER"),
    COLUMN_Y("neighborhood", "TEXT"),
    /**
     * searchid is the key column that RecentPropertySearchRecord uses.
     */
    COLUMN_SEARCH_ID("searchid", "INTEGER"),
    COLUMN_CREATED_AT("created", "INTEGER"),
    COLUMN_UPDATED_AT("modified", "INTEGER"),
    COLUMN_LATITUDE("latitude", "REAL"),
    COLUMN_LONGITUDE("longitude", "REAL");

    private final String name;
    private final String type;

    RecentPropertyColumns(String name, String type) {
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
