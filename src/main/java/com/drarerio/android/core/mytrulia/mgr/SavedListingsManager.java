/*
 * Keeps the user's saved property listings in SavedListingProvider in step with the favorites API.
 * syncDownRemoteData replaces local rows with the server's list, and only when that list is
 * non-empty. syncUpLocalDeletes and syncUpLocalInserts send rows queued locally in sync states 101
 * and 100, one request per row, and report each success to the inherited callbacks keyed by
 * property id. addFavorite and deleteFavorite only queue changes locally. The position getters
 * reopen the inherited cursor on every call, so a position indexes whatever order that cursor
 * returns.
 */
package com.drarerio.android.core.mytrulia.mgr;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.drarerio.android.core.debug.DrarerioDebug;
import com.drarerio.android.core.content.provider.syncable.SavedListingProvider;
import com.drarerio.android.core.mytrulia.PropertyListing;
import com.drarerio.android.core.mytrulia.auth.DrarerioAccountUtils;
import com.drarerio.javacore.api.ParameterException;
import com.drarerio.javacore.api.DrarerioAPIFactory;
import com.drarerio.javacore.api.UserAPIParams;
import com.drarerio.javacore.api.UserFavoritesAPI;
import com.drarerio.javacore.model.SearchListingModel;
import com.drarerio.javacore.model.UserFavoritesResultModel;

import java.io.IOException;
import java.net.URISyntaxException;

import org.json.JSONException;

public class SavedListingsManager extends AbstractSyncableManager {

    /**
     * Created on the first getInstance call and shared from then on. SyncManagerFactory hands out
     * this same object for SavedListingProvider's URI.
     */
    private static SavedListingsManager singleton = null;
    
    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private SavedListingsManager()
    {
    	
    }
    
    public static SavedListingsManager getInstance()
    {
        // No lock is taken, so the null check and the assignment are not atomic across threads.
        if(singleton == null)
        	singleton = new SavedListingsManager();
        
        return singleton;
    }
    
	/**
	 * Synchronized on the singleton, like both sync-up methods, so none of the three can run at
	 * the same time on this instance.
	 */
	@Override
	protected synchronized void syncDownRemoteData(Context context) throws ParameterException, JSONException, IOException,	URISyntaxException 
	{
		// API caller 6 is cast to UserFavoritesAPI, and a new caller is fetched for each sync.
		UserFavoritesAPI venderApi = (UserFavoritesAPI) DrarerioAPIFactory.getInstance().getAPICaller(6);
        UserAPIParams apiParams = new UserAPIParams();

        // Only the user id is set and neither the add nor the remove flag, so the call fetches the
        // user's full favorites list.
        apiParams.setUserId(DrarerioAccountUtils.getInstance(context).getUserId());
        venderApi.setParams(apiParams);   
        UserFavoritesResultModel resultModel = venderApi.doAPICall();
	
		DrarerioDebug.log("api url = " + venderApi.getApiUrl(), 1);

		// Download remote data and save to local db
		SearchListingModel[] listings = resultModel.getSearchListingModel();
		ContentResolver cr = context.getContentResolver(); 
		
	    // A null or empty server list leaves the local table as it is, so an empty response never
	    // clears local favorites.
	    if(listings != null && listings.length != 0)
	    {
	    	// Delete non-pending local rows
	    	deleteNonPending(context);
		    
	    	
	    	for (SearchListingModel listing : listings)
	    	{
		        // propertyId and indexType feed only the log line; the inserted row comes entirely
		        // from populateContentValues.
		        long propertyId = listing.getId();
		        String indexType = listing.getPropertyStatus();
	            
	            DrarerioDebug.log("inserting into local db pid, indexType : " + propertyId + ", " + indexType, 2);

				ContentValues values = new ContentValues();
	            PropertyListing.populateContentValues(values, listing);
				// One insert per listing; no bulk insert is used.
				cr.insert(getContentProviderUri(), values);
	    	}
			
	    } else {
	        DrarerioDebug.log("FavoriteListingsManager *** syncDownRemoteData no favorites from server", 2);
	    }	    
	}


	/**
	 * Sends each row waiting locally with syncstate 101 and syncstatus 0 to the server as a
	 * removal, one API call per row. Each that the server accepts is then reported to
	 * onDeleteSuccess under the property id string.
	 */
	@Override
	protected synchronized void syncUpLocalDeletes(Context context) throws JSONException, IOException, URISyntaxException, ParameterException 
	{
		ContentResolver cr = context.getContentResolver(); 
	    // Only the property id and status are read, because the request is built from these two
	    // alone.
	    String [] queryColumns =
	        {
	            "propertyid",
	            "status"
	        };	    
	    
	    String queryWhere = "syncstate = ? AND syncstatus = ?"; 
	    // Selects rows in sync state 101 whose sync status is 0, the same state that
	    // isCurrentFavorite treats as a pending delete.
	    String[] queryWhereParams = new String[] {String.valueOf(101), String.valueOf(0)};
	    String queryOrderBy = null;
	    	    
	    Cursor cursor = cr.query(getContentProviderUri(), 
	    	queryColumns,
	    	queryWhere,
	    	queryWhereParams,
	    	queryOrderBy); 

        // With a null cursor nothing is sent.
        if(cursor != null)
        {
            while (cursor.moveToNext())
        	{
                long propertyId = cursor.getLong(cursor.getColumnIndex("propertyid"));
                String type = cursor.getString(cursor.getColumnIndex("status"));
                
                // A new caller and a new params object for each row, so flags and ids from the
                // previous row cannot carry over.
                UserFavoritesAPI venderApi = (UserFavoritesAPI) DrarerioAPIFactory.getInstance().getAPICaller(6);
	            UserAPIParams apiParams = new UserAPIParams();
    			apiParams.setFavoriteRemove(true);
			    apiParams.setPropertyId(propertyId);
    			// Composite id is id, a colon, then status: property 12345 with status "For Sale"
    			// gives "12345:For Sale".
    			apiParams.setPropertyIdString(propertyId + ":" + type);
			    apiParams.setUserId(DrarerioAccountUtils.getInstance(context).getUserId());
			    venderApi.setParams(apiParams);   
			    // An exception here ends the loop and propagates to the caller; rows not yet sent
			    // keep their state for the next sync.
			    UserFavoritesResultModel resultModel = venderApi.doAPICall();

				// Only a success status code (0) removes the row; any other keeps it for the next sync
				boolean success = resultModel.getMetaModel().getStatusCode() == 0;
				// Passes the id as a string, the same key that addFavorite and deleteFavorite use,
				// matching the "propertyid" column returned by getUniqueIdColumn.
				if (success)
					onDeleteSuccess(context, String.valueOf(propertyId));
        	}
    		cursor.close();	        
        }
	}


	/**
	 * Same pattern as syncUpLocalDeletes, for rows with syncstate 100 and syncstatus 0. Each is
	 * sent with the add flag and, once the server accepts it, reported to onAddSuccess.
	 */
	@Override
	protected synchronized void syncUpLocalInserts(Context context) throws ParameterException, JSONException, IOException, URISyntaxException 
	{
		ContentResolver cr = context.getContentResolver(); 
	    String [] queryColumns =
	        {
	            "propertyid",
	            "status"
	        };	    
	    
	    String queryWhere = "syncstate = ? AND syncstatus = ?"; 
	    // Selects rows in sync state 100 with sync status 0, the rows queued as inserts.
	    String[] queryWhereParams = new String[] {String.valueOf(100), String.valueOf(0)};
	    String queryOrderBy = null;
	    	    
	    Cursor cursor = cr.query(getContentProviderUri(), 
	    	queryColumns,
	    	queryWhere,
	    	queryWhereParams,
	    	queryOrderBy); 
	    
	    if(cursor != null)
	    {
	    	while (cursor.moveToNext())
	    	{
	            long propertyId = cursor.getLong(cursor.getColumnIndex("propertyid"));
	            String type = cursor.getString(cursor.getColumnIndex("status"));

		        UserFavoritesAPI venderApi = (UserFavoritesAPI) DrarerioAPIFactory.getInstance().getAPICaller(6);
	            UserAPIParams apiParams = new UserAPIParams();
				apiParams.setFavoriteAdd(true);
			    apiParams.setPropertyId(propertyId);
				apiParams.setPropertyIdString(propertyId + ":" + type);
			    apiParams.setUserId(DrarerioAccountUtils.getInstance(context).getUserId());
			    venderApi.setParams(apiParams);   
// Logs the same composite id that was just set as the property id string.
DrarerioDebug.log("calling fav add api for : " + propertyId + ":" + type, 2);			    
			    UserFavoritesResultModel resultModel = venderApi.doAPICall();

				// Only a success status code (0) marks the row synced; any other keeps it for the next sync
				boolean success = resultModel.getMetaModel().getStatusCode() == 0;
				if (success)
					onAddSuccess(context, String.valueOf(propertyId));
	    	}
	    	cursor.close();
	    }
	}

    // Add to local db and mark pending insert
    public void addFavorite(Context context, SearchListingModel listing) 
    {
    	// A null listing is ignored without any error.
    	if (listing != null) {
	    	long propertyId = listing.getId();
	    
        	ContentValues values = new ContentValues();
    		PropertyListing.populateContentValues(values, listing);
        	// The key is the property id as a string, the same key the sync-up methods later pass
        	// to onAddSuccess.
        	add(context, String.valueOf(propertyId), values);
		}
    }


    // Mark pending delete
    public void deleteFavorite(Context context, long propertyId) 
    {
    	// Uses the same string key as addFavorite, so it targets the row that addFavorite created.
    	delete(context, String.valueOf(propertyId));
    }

    /**
     * Returns true when at least one row has this id and is not in state 101. A null cursor leaves
     * count at -1 and gives false.
     */
    public boolean isCurrentFavorite(Context context, long propertyId) 
    {
    	int count = -1;
    	
    	// Pending deletes don't count
        String queryWhere = "propertyid = ? AND syncstate != ?";
        String[] queryWhereParams = new String[] { String.valueOf(propertyId), String.valueOf(101) };
        String queryOrderBy = null;
        String[] queryColumns = {"propertyid"};
        
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(getContentProviderUri(), 
            queryColumns,
            queryWhere, 
            queryWhereParams, 
            queryOrderBy); 
        
        if(cursor != null)
        {
        	count = cursor.getCount(); 
            cursor.close();
        }
        
        return (count > 0);
    }
    
    /**
     * Returns the _id of the first row whose propertyid matches, or 0 when no row matches.
     */
    private long lookupProperty(ContentResolver resolver, long propertyID) 
    {
        long _Id = 0;
        Cursor c = resolver.query(getContentProviderUri(), PropertyIdQuery.PROJECTION,
                PropertyIdQuery.SELECTION, new String[] { String.valueOf(propertyID) }, null);
        try {
            if(c.moveToFirst())
                _Id = c.getLong(PropertyIdQuery.COLUMN_ID);
        }
        finally {
            if(c != null)
                c.close();
        }
        
        return _Id;
    }
    
    private String getPropertyInfoString(ContentResolver resolver, long propertyID) 
    {
        StringBuffer result = new StringBuffer();
        Cursor c = resolver.query(getContentProviderUri(), PropertyIdQuery.PROJECTION,
                PropertyIdQuery.SELECTION, new String[] { String.valueOf(propertyID) }, null);
        try {
            if(c.moveToFirst())
            {
                result.append(c.getString(c.getColumnIndex("streetnumber")));
                result.append(" ");                
                result.append(c.getString(c.getColumnIndex("street")));
                result.append(" $");
                result.append(c.getInt(c.getColumnIndex("price")));
            }
        }
        finally {
            if(c != null)
                c.close();
        }

        return result.toString();
    }
    
	// local db subset
	private interface UiQuery 
	{
	    String SELECTION = "syncstate != ?";
	    String[] SELECTION_ARGS = {String.valueOf(101)};
	    int COLUMN_ID = 0;
	}

	/**
	 * Looks up a row by property id. The projection holds only _id, so COLUMN_ID 0 reads _id.
	 */
	private interface PropertyIdQuery 
	{
	    String SELECTION = "propertyid=?";

	    String[] PROJECTION = 
   	    {
    	    "_id",
   	    };

    	int COLUMN_ID = 0;
	}
	 
	/**
	 * Newest modification first.
	 */
	@Override
	public String getSortOrder(){ 
		return "modified DESC";}
    
    
    /**
     * Returns -1 when the cursor is null or the position is out of range. Each call opens and
     * closes its own cursor.
     */
    public long getPropertyIdByPosition(Context context, int position)
    {
    	long propertyId = -1;
		
    	Cursor cursor = getCursor(context);
    	if(cursor != null)
    	{
    		boolean success = cursor.moveToPosition(position); 
    		if(success)
    		{
    			propertyId = cursor.getLong(cursor.getColumnIndex("propertyid"));
    		}
    		
    		cursor.close();
    	}

    	return propertyId;
    }
    
    public String getIndexTypeByPosition(Context context, int position)
    {
        // Returns this default status when no row exists at the position.
        String indexType = "For Sale";
        
        Cursor cursor = getCursor(context);
        if(cursor != null)
        {
            boolean success = cursor.moveToPosition(position); 
            if(success)
            {
                indexType = cursor.getString(cursor.getColumnIndex("status"));
            }
            
            cursor.close();
        }
        
        return indexType;
    }  
    
		public String getCityByPosition(Context context, int position) {
			// Returns an empty string when the cursor is null or the position has no row.
			String  city = "";
			
	    	Cursor cursor = getCursor(context);
	    	if(cursor != null)
	    	{
	    		boolean success = cursor.moveToPosition(position); 
	    		if(success)
	    		{
	    			city = cursor.getString(cursor.getColumnIndex("city"));
	    		}
	    		
	    		cursor.close();
	    	}

	    	return city;
		}
		
		public String getStateByPosition(Context context, int position) {
			// Same pattern as getCityByPosition, reading the state column instead.
			String  state = "";
			
	    	Cursor cursor = getCursor(context);
	    	if(cursor != null)
	    	{
	    		boolean success = cursor.moveToPosition(position); 
	    		if(success)
	    		{
	    			state = cursor.getString(cursor.getColumnIndex("state"));
	    		}
	    		
	    		cursor.close();
	    	}

	    	return state;
		}

		/**
		 * The column that the string keys passed to add, delete, onAddSuccess and onDeleteSuccess
		 * are matched against.
		 */
		@Override
		protected String getUniqueIdColumn()
		{
			return "propertyid";
		}

		/**
		 * Every query and insert in this class goes to this URI, and SyncManagerFactory maps the
		 * same URI back to this class.
		 */
		@Override
		protected Uri getContentProviderUri()
		{
			return SavedListingProvider.CONTENT_URI;
		}
}
