/*
 * Column names for saved property searches, and a mapper from a SearchModel into ContentValues
 * that logs every copied value at debug level 2.
 */
package com.drarerio.android.core.mytrulia;

import android.content.ContentValues;
import android.provider.BaseColumns;

import com.drarerio.android.core.debug.DrarerioDebug;
import com.drarerio.javacore.model.SearchModel;

public class PropertySearchColumns implements BaseColumns {
    /**
     * Holds the model's query hash string, not a Java hashCode.
     */
    public static final String HASH_CODE = "hash";
    public static final String QUERY = "query";
    public static final String NAME = "name";
    public static final String CITY = "city";
    public static final String STATE = "state";
    /**
     * Raw SQL sort text: modified column, newest first.
     */
    public static final String DEFAULT_SORT_ORDER = "modified DESC";
    public static final String CREATED_DATE = "created";
    public static final String MODIFIED_DATE = "modified";
    public static final String SYNC_STATE = "syncstate";
    public static final String SYNC_STATUS = "syncstatus";

    private PropertySearchColumns() {
    }

    /**
     * @param contentValues Is the target contentValues object to be populated.
     * @param mrkt          Is the search model that is the source of our data.
     */
    public static void populateContentValues(final ContentValues contentValues, final SearchModel mrkt) {
        // Each field is read, logged and then put, so the log line matches the stored value; only
        // hash, query, name, city and state are written, leaving the date and sync columns unset.
        final String hash = mrkt.getQueryHash();
        DrarerioDebug.log("PropertySearchColumns *** populateContentValues *** hash : " + hash, 2);
        contentValues.put(HASH_CODE, hash);

        // The results URL, not a search phrase, fills the QUERY column.
        final String query = mrkt.getResultsUrl();
        DrarerioDebug.log("PropertySearchColumns *** populateContentValues *** query : " + query, 2);
        contentValues.put(QUERY, query);

        // The model's title becomes the NAME column.
        final String name = mrkt.getTitle();
        DrarerioDebug.log("PropertySearchColumns *** populateContentValues *** name : " + name, 2);
        contentValues.put(NAME, name);

        final String city = mrkt.getCity();
        DrarerioDebug.log("PropertySearchColumns *** populateContentValues *** city : " + city, 2);
        contentValues.put(CITY, city);

        final String state = mrkt.getState();
        DrarerioDebug.log("PropertySearchColumns *** populateContentValues *** state : " + state, 2);
        contentValues.put(STATE, state);
    }
}
