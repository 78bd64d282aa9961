/*
 * Keeps the user's saved searches in SavedSearchProvider in step with the searches API (caller 7),
 * using the same pattern as the saved-listing manager but keyed by query hash. syncDownRemoteData
 * replaces non-pending local rows with the server list when that list is non-empty. The two
 * sync-up methods send rows queued in states 101 and 100, one request per row, and report accepted
 * hashes to the inherited callbacks. addSearch and deleteSearch only queue changes locally, and
 * getByPosition reads one row from the inherited cursor.
 */
package com.drarerio.android.core.mytrulia.mgr;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.drarerio.android.core.debug.DrarerioDebug;
import com.drarerio.android.core.mytrulia.PropertySearchColumns;
import com.drarerio.android.core.content.provider.syncable.SavedSearchProvider;
import com.drarerio.android.core.mytrulia.auth.DrarerioAccountUtils;
import com.drarerio.javacore.api.ParameterException;
import com.drarerio.javacore.api.DrarerioAPIFactory;
import com.drarerio.javacore.api.UserAPIParams;
import com.drarerio.javacore.api.UserSearchesAPI;
import com.drarerio.javacore.model.SearchModel;
import com.drarerio.javacore.model.UserSearchesResultModel;

import java.io.IOException;
import java.net.URISyntaxException;

import org.json.JSONException;

public class SavedSearchHistoryManager extends AbstractSyncableManager {

    /**
     * Created on the first getInstance call and shared from then on. SyncManagerFactory returns it
     * for SavedSearchProvider's URI.
     */
    private static SavedSearchHistoryManager singleton = null;
    
    private SavedSearchHistoryManager()
    {
    	
    }
    
    public static SavedSearchHistoryManager getInstance()
    {
        if(singleton == null)
            singleton = new SavedSearchHistoryManager();
        
        return singleton;
    }
    
	/**
	 * Unlike SavedListingsManager, these sync methods are not synchronized.
	 */
	@Override
	protected void syncDownRemoteData(Context context) throws ParameterException, JSONException, IOException, URISyntaxException
	{
	    UserAPIParams userApiParams = new UserAPIParams();
	    userApiParams.setUserId(DrarerioAccountUtils.getInstance(context).getUserId());
	    // Both flags are false, so the request is a plain fetch of the user's saved searches.
	    userApiParams.setSearchAdd(false);
        userApiParams.setSearchRemove(false);
        
        UserSearchesAPI venderApi = (UserSearchesAPI) DrarerioAPIFactory.getInstance().getAPICaller(7);
        venderApi.setParams(userApiParams);
        UserSearchesResultModel resultsModel = venderApi.doAPICall();
        DrarerioDebug.log(" *** SavedSearchHistoryManager syncDownRemoteData *** api url = " + venderApi.getApiUrl(), 1);
         
        SearchModel savedSearchs[] = resultsModel.getSearchModel();
        // A null or empty server list leaves local rows as they are.
        if(savedSearchs != null && savedSearchs.length != 0)
        {
	        ContentResolver resolver = context.getContentResolver();
	        
	        deleteNonPending(context);
	        
	        for(SearchModel saveSearch: savedSearchs)
	        {
	            // The hash is used only for logging; populateContentValues builds the whole row.
	            String hashCode = saveSearch.getQueryHash();
	            DrarerioDebug.log(" *** SavedSearchHistoryManager syncDownRemoteData inserting into local db hashCode : " + hashCode, 2);
	            ContentValues values = new ContentValues();
	            
	            PropertySearchColumns.populateContentValues(values, saveSearch);
	            // One insert per saved search.
	            resolver.insert(getContentProviderUri(), values);
	        }
        } else {
            DrarerioDebug.log(" *** SavedSearchHistoryManager syncDownRemoteData no Saved Searches from server", 2);
        }
	}


	/**
	 * Sends each row with syncstate 101 and syncstatus 0 as a removal. The server identifies the
	 * search by hash, city and state, and onDeleteSuccess receives the same hash once it accepts.
	 */
	@Override
	protected void syncUpLocalDeletes(Context context) throws JSONException, IOException, URISyntaxException, ParameterException
	{
		ContentResolver cr = context.getContentResolver(); 
	    String [] queryColumns =
	        {
	            "hash",
	            "city",
	            "state"
	            
	        };	    
	    
	    String queryWhere = "syncstate = ? AND syncstatus = ?"; 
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
                String hashCode = cursor.getString(cursor.getColumnIndex("hash"));
                String city  = cursor.getString(cursor.getColumnIndex("city"));
                String state  = cursor.getString(cursor.getColumnIndex("state"));
                
                UserAPIParams apiParams = new UserAPIParams();
                apiParams.setUserId(DrarerioAccountUtils.getInstance(context).getUserId());
                apiParams.setSearchRemove(true);
                // A removal sends the hash, city and state but not the full query string.
                apiParams.setDrarerioUriSha(hashCode);
                apiParams.setCity(city);
                apiParams.setState(state);
                
                 UserSearchesAPI venderApi = (UserSearchesAPI) DrarerioAPIFactory.getInstance().getAPICaller(7);
                venderApi.setParams(apiParams);
                // An exception ends the loop and propagates; unsent rows keep their state for the
                // next sync.
                UserSearchesResultModel resultsModel = venderApi.doAPICall();

				// Only a success status code (0) removes the row; any other keeps it for the next sync
				boolean success = resultsModel.getMetaModel().getStatusCode() == 0;
				// The hash is the key because getUniqueIdColumn returns "hash".
				if (success)
					onDeleteSuccess(context, hashCode);
        	}
    		cursor.close();	        
        }
	}


	/**
	 * Sends each row with syncstate 100 and syncstatus 0 as an add, with the full query string
	 * alongside the hash, city and state. onAddSuccess receives the hash once the server accepts.
	 */
	@Override
	protected void syncUpLocalInserts(Context context) throws ParameterException, JSONException, IOException, URISyntaxException 
	{
		ContentResolver cr = context.getContentResolver(); 
	    String [] queryColumns =
	        {
	            "hash",
	            "query",
	            "city",
	            "state"
	        };	    
	    
	    String queryWhere = "syncstate = ? AND syncstatus = ?"; 
	    String[] queryWhereParams = new String[] {String.valueOf(100), String.valueOf(0)};
	    String queryOrderBy = null;
	    	    
	    Cursor cursor = cr.query(getContentProviderUri(), 
	    	queryColumns,
	    	queryWhere,
	    	queryWhereParams,
	    	queryOrderBy); 
	    
	    if(cursor != null)
	    {	
	    	// Each row gets its own params and API caller, so no field leaks from one request into
	    	// the next.
	    	while (cursor.moveToNext())
	    	{
	    	    String hashCode = cursor.getString(cursor.getColumnIndex("hash"));
	    	    String query  = cursor.getString(cursor.getColumnIndex("query"));
	    	    String city  = cursor.getString(cursor.getColumnIndex("city"));
	    	    String state  = cursor.getString(cursor.getColumnIndex("state"));
	    	    
	    	    UserAPIParams apiParams = new UserAPIParams();
	    	    apiParams.setUserId(DrarerioAccountUtils.getInstance(context).getUserId());
	    	    apiParams.setSearchAdd(true);
	    	    apiParams.setDrarerioUri(query);
	    	    apiParams.setDrarerioUriSha(hashCode);
	    	    apiParams.setCity(city);
                apiParams.setState(state);
	    	    
	    	    UserSearchesAPI venderApi = (UserSearchesAPI) DrarerioAPIFactory.getInstance().getAPICaller(7);
	    	    venderApi.setParams(apiParams);
	    	    // An exception here propagates the same way as in syncUpLocalDeletes.
	    	    UserSearchesResultModel resultsModel = venderApi.doAPICall();
	    	    
	    	    // Only a success status code (0) marks the row synced; any other keeps it for the next sync
	    	    boolean success = resultsModel.getMetaModel().getStatusCode() == 0;

				if (success)
					onAddSuccess(context, hashCode);
	    	}
	    	cursor.close();
	    }
	}

    // Add to local db and mark pending insert
    public void addSearch(Context context,
                          String query,
                          String hash,
                          String city,
                          String state,
                          String name)
    {
        // Only the five search columns are set here. The hash is also passed to add as the row
        // key.
        ContentValues values = new ContentValues();
        values.put("hash", hash);
        values.put("query", query);
        values.put("name", name);
        values.put("city", city);
        values.put("state", state);
    	add(context, hash, values);
    }


    // Mark pending delete
	public void deleteSearch(Context context, String hash) 
	{
    	// The hash must match the one given to addSearch for the same search.
    	delete(context, hash);
    }

    /**
     * Counts rows with this hash that are not in state 101. A null cursor leaves count at -1 and
     * returns false.
     */
    public boolean isCurrentlySaved(Context context, String hash) 
    {
    	int count = -1;
    	
    	// Pending deletes don't count
        String queryWhere = "hash = ? AND syncstate != ?";
        String[] queryWhereParams = new String[] { hash, String.valueOf(101) };
        String queryOrderBy = null;
        // Only the row count is read, so no columns are requested.
        String[] queryColumns = new String[0];
        
        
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
	 * Newest modification first.
	 */
	@Override
	public String getSortOrder(){ 
		return "modified DESC";}
	
	//SavedSearch specific getters
	
	public SearchModel getByPosition(Context context, int position)
	{
		// Always returns a non-null SearchModel; each field stays an empty string when the cursor
		// is null or the position has no row.
		SearchModel savedSearch = new SearchModel();
		
    	Cursor cursor = getCursor(context);
    	String uri = "";
        String city = "";
        String state = "";
        
    	if(cursor != null)
    	{
    		boolean success = cursor.moveToPosition(position); 
    		if(success)
    		{
                uri = cursor.getString(cursor.getColumnIndex("query"));
    		    city = cursor.getString(cursor.getColumnIndex("city"));
    		    state = cursor.getString(cursor.getColumnIndex("state"));
    		}
    		
    		cursor.close();
    	}
    	
    	savedSearch.setDrarerioUri(uri);
    	savedSearch.setCity(city);
    	savedSearch.setState(state);

    	return savedSearch;
	}

	/**
	 * Rows are matched by query hash in add, delete and the success callbacks.
	 */
	@Override
	protected String getUniqueIdColumn()
	{
		return "hash";

	}

	/**
	 * Every operation in this class uses this URI, which SyncManagerFactory maps back to this
	 * class.
	 */
	@Override
	protected Uri getContentProviderUri()
	{
		return SavedSearchProvider.CONTENT_URI;
	}	
}
