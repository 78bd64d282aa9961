package com.drarerio.android.core.mytrulia.mgr;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.drarerio.android.core.debug.DrarerioDebug;
import com.drarerio.android.core.mytrulia.PropertyListing;
import com.drarerio.android.core.content.provider.RecentPropertyProvider;
import com.drarerio.javacore.model.SearchListingModel;

/**
 * This class handles management of the view history.
 * 
 */
public class ViewHistoryManager
{
  //log tag
  private static String LOG_TAG = "ViewHistoryManager";

  /** Marshalling object */
  private static ContentValues mValues = new ContentValues();

  /**
   * True only when a cursor came back with at least one row for this id. Only the id column is
   * fetched because only the count is used.
   */
  private static boolean isPropertyInDatabase(Context con, long propertyId)
  {
    ContentResolver cr = con.getContentResolver();
    String where = "propertyid = ?";
    String[] selectionArgs = { String.valueOf(propertyId) };
    String[] projection = { "propertyid" };
    Cursor c = cr.query(RecentPropertyProvider.CONTENT_URI, projection, where, selectionArgs, null);
    // Starts below zero so a null cursor counts as not present.
    int count = -1;
    if (c != null)
    {
      count = c.getCount();
      c.close();
    }

    return (count > 0 ? true : false);
  }

  /**
   * This method updates the view history database.
   * 
   * @param con Context
   * @param p SearchListingModel
   */
  public static void onViewed(Context con, SearchListingModel p)
  {
    //Create a handle to the ContentResolver
    ContentResolver cr = con.getContentResolver();
    //Check for null
    if (p != null)
    {
      //Check to see if row already exists
      long propertyId = p.getId();
      // An existing row only gets its "modified" time bumped. Its other stored fields are left as
      // they were.
      if (isPropertyInDatabase(con, propertyId))
      {
        DrarerioDebug.log("ViewHistoryManager *** onViewed *** Property in DB: " + propertyId, 1);
        //modified, update it
        ContentValues values = new ContentValues();
        long time = System.currentTimeMillis();
        values.put("modified", time);
        String where = "propertyid = ?";
        String[] selectionArgs = { String.valueOf(propertyId) };
        cr.update(RecentPropertyProvider.CONTENT_URI, values, where, selectionArgs);
      }
      else
      {
        DrarerioDebug.log("ViewHistoryManager *** onViewed *** Add Property to DB: " + p.getId(), 1);

        //New, add it
        mValues.clear();

        // The shared mValues was just cleared, so no field from an earlier listing leaks into this
        // insert.
        PropertyListing.populateContentValues(mValues, p);
        //Create new property value in database
        cr.insert(RecentPropertyProvider.CONTENT_URI, mValues);
      }
    }
  }

  /**
   * Deletes view history listings from the database by passing in a time threshold when we want to delete properties older than the threshold.
   * 
   * @param con Context
   * @param timeMilis amount of time in milliseconds
   */
  public static void deleteLeastRecentlyViewedListings(Context con, long timeMilis)
  {
    //Create a handle to the ContentResolver
    ContentResolver cr = con.getContentResolver();
    //Calculate the threshold
    long thresholdDate = System.currentTimeMillis() - timeMilis;
    // Example: now = 10,000,000 and timeMilis = 3,000,000 gives a threshold of 7,000,000, so rows
    // with modified below 7,000,000 are deleted.
    String where = "modified < " + thresholdDate;
    //Delete properties that were last touched before the threshold date
    int numberOfRowsDeleted = cr.delete(RecentPropertyProvider.CONTENT_URI, where, null);

    Log.i(LOG_TAG, "numberOfRowsDeleted : " + numberOfRowsDeleted);
  }

  /**
   * Returns a cursor with data for viewed listings
   * 
   * @param con Context
   * @return Cursor
   */
  public static Cursor getCursor(Context con)
  {
    //Create a handle to the ContentResolver
    ContentResolver cr = con.getContentResolver();
    // Newest first, the same order the ByPosition methods use, so a list position matches their
    // position argument. The caller owns this cursor and must close it.
    Cursor c = cr.query(RecentPropertyProvider.CONTENT_URI, null, null, null, "modified DESC");

    return c;
  }

  /**
   * Position 0 is the most recently viewed row. Returns -1 when there is no cursor or the position
   * is out of range. Each call runs a fresh query.
   */
  public static long getPropertyIdByPosition(Context con, int position)
  {
    long propertyId = -1;

    ContentResolver cr = con.getContentResolver();
    Cursor c = cr.query(RecentPropertyProvider.CONTENT_URI, null, null, null, "modified DESC");

    if (c != null)
    {
      if (c.moveToPosition(position))
      {
        int index = c.getColumnIndex("propertyid");
        propertyId = c.getLong(index);
      }

      c.close();
    }

    return propertyId;
  }

  /**
   * Falls back to "For Sale", the same default as UserPreferences.getLastIndexType, when the row
   * is missing.
   */
  public static String getPropertyStatusByPosition(Context con, int position)
  {
    String status = "For Sale";

    ContentResolver cr = con.getContentResolver();
    Cursor c = cr.query(RecentPropertyProvider.CONTENT_URI, null, null, null, "modified DESC");

    if (c != null)
    {
      if (c.moveToPosition(position))
      {
        int index = c.getColumnIndex("status");
        status = c.getString(index);
      }

      c.close();
    }

    return status;
  }

  /**
   * Returns an empty string when the row is missing.
   */
  public static String getPropertyCityByPosition(Context con, int position)
  {
    String city = "";

    ContentResolver cr = con.getContentResolver();
    Cursor c = cr.query(RecentPropertyProvider.CONTENT_URI, null, null, null, "modified DESC");

    if (c != null)
    {
      if (c.moveToPosition(position))
      {
        int index = c.getColumnIndex("city");
        city = c.getString(index);
      }

      c.close();
    }

    return city;
  }

  public static String getPropertyStateByPosition(Context con, int position)
  {
    String state = "";

    ContentResolver cr = con.getContentResolver();
    Cursor c = cr.query(RecentPropertyProvider.CONTENT_URI, null, null, null, "modified DESC");

    if (c != null)
    {
      if (c.moveToPosition(position))
      {
        int index = c.getColumnIndex("state");
        state = c.getString(index);
      }

      c.close();
    }

    return state;
  }
}
