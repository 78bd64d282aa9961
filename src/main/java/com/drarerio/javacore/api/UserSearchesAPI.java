/*
 * Turns a user's saved-search request into a call on one of three endpoints (list, add or remove)
 * and parses the JSON reply into a UserSearchesResultModel. setParams stores the request
 * parameters that doAPICall later reads, so it must be called first. doAPICall picks the endpoint
 * from the parameter flags, builds the query string with the auth token, stores the full URL for
 * getUrl, and hands this object to the shared DrarerioAPIService instance to run. parseAPIResults
 * keeps the metadata in a field that the metadata getter and setter also use.
 */
package com.drarerio.javacore.api;

import com.drarerio.javacore.constants.CoreConst;
import com.drarerio.javacore.model.MetaDataModel;
import com.drarerio.javacore.model.SearchModel;
import com.drarerio.javacore.model.UserSearchesResultModel;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists, adds and removes the saved searches of a user.
 */
public class UserSearchesAPI extends UserAPI{
	/**
	 * Each base URL ends in '?', so the query string built by generateURL or generateAddURL is
	 * appended directly.
	 */
	protected final static String userSearchesApi    = new StringBuilder(String.valueOf(CoreConst.getAPIBaseUrl())).append("/users/v3/searchlist?").toString();
	protected final static String userSearchesAddApi    = new StringBuilder(String.valueOf(CoreConst.getAPIBaseUrl())).append("/users/v3/searchadd?").toString();
	protected final static String userSearchesRemoveApi    = new StringBuilder(String.valueOf(CoreConst.getAPIBaseUrl())).append("/users/v3/searchremove?").toString();

	private int apiUUID;
	private String apiUrl;
	
	// Metadata object returned by the API call
	private MetaDataModel mdm = null;
	
	// Holds search models results
	private UserSearchesResultModel usrm = null;
	
	@Override
	public String getUrl() {
		return apiUrl;
	}	
	
	@Override
	public int getApiType() {
		// setParams passes this type id to areValidParams when checking the parameters.
		return 7;
	}
	
	@Override
	public void setParams(IAPIParams params) throws ParameterException {
		// params must be valid for this API type and be UserAPIParams
		if(params.areValidParams(getApiType()) == 100 && params instanceof UserAPIParams)
			mParams = (UserAPIParams) params;
		else
			throw new ParameterException("TODO : put error message here ");
	}
	
	@Override
	public UserSearchesResultModel doAPICall() throws JSONException, IOException, URISyntaxException {
		String apiBase = userSearchesApi;
		// Add is checked first, so if both the add and remove flags are set, the add endpoint is
		// used.
		if (mParams.isSearchAdd()) {
			apiUrl = new StringBuilder(userSearchesAddApi).append(generateAddURL()).toString();
		}
		else if (mParams.isSearchRemove()) {
			// Remove sends the same location, uri and user parameters as add.
			apiUrl = new StringBuilder(userSearchesRemoveApi).append(generateAddURL()).toString();
		}
		else {
			apiUrl = new StringBuilder(apiBase).append(generateURL()).toString();
		}

	    return (UserSearchesResultModel) DrarerioAPIService.getInstance().doAPICall(this);
	}

	@Override
	public UserSearchesResultModel parseAPIResults(JSONObject jsonObj) throws JSONException {
		// A new model is built on each call. If the reply has no "meta" key, the model is returned
		// empty and any "result" array is not read.
		usrm = new UserSearchesResultModel();
		
		// Parse Metadata
		if(jsonObj.has("meta")) {
			mdm = new MetaDataModel(jsonObj.getJSONObject("meta"));
			usrm.setMetaModel(mdm);

			// Parse Results (only read when metadata is present)
			if(jsonObj.has("result")) {
				JSONArray searchArray = jsonObj.getJSONArray("result");
				SearchModel[] searches = new SearchModel[searchArray.length()];
				int searchLen = searchArray.length();
				// An entry that throws while parsing leaves a null slot, so the array length
				// always equals the JSON array length.
				for(int i = 0; i < searchLen; i++) {
					try {
						JSONObject json = searchArray.getJSONObject(i);
						SearchModel search = new SearchModel(json);
						searches[i] = search;
					}
					catch (Exception ex) {
					}
				}
				usrm.setSearchModel(searches);
			}
		}
		
		return usrm;
	}

	private String generateURL()
	{
		final List<String> finalParams = new ArrayList<String>();
		finalParams.add( "user_id=" + mParams.getUserId());
	    return DrarerioAPIService.generateURLWithAuthToken(finalParams);
	}
	
	/**
	 * If both city and state are set, with city "Springfield" and state "MA", this adds
	 * "location=Springfield%2C+MA" and "city=Springfield". If only one of them is set, neither is
	 * sent. user_id is added last, inside the try block.
	 */
	private String generateAddURL()
	{
		final List<String> finalParams = new ArrayList<String>();
		try {
			if (mParams.getCity() != null && mParams.getState() != null) {
				finalParams.add( "location=" + URLEncoder.encode(mParams.getCity() + ", " + mParams.getState(), "UTF-8"));
				finalParams.add( "city=" + URLEncoder.encode(mParams.getCity(), "UTF-8"));
			}
			if (mParams.getDrarerioUriSha() != null) 		finalParams.add( "sh=" + URLEncoder.encode(mParams.getDrarerioUriSha(), "UTF-8"));
	    	if (mParams.getDrarerioUri() != null) 		finalParams.add( "truliauri="     + URLEncoder.encode(mParams.getDrarerioUri(), "UTF-8"));
	    	finalParams.add( "user_id=" + mParams.getUserId());
		} catch (UnsupportedEncodingException e) {
		}
	    return DrarerioAPIService.generateURLWithAuthToken(finalParams);
	}
	
	public MetaDataModel getMetaDataModel() {
		return mdm;
	}

	public void setMetaDataModel(MetaDataModel mdm) {
		this.mdm = mdm;
	}

	@Override
	public int getApiUUID() {
		return apiUUID;
	}

	@Override
	public void setApiUUID(int id) {
		apiUUID = id;
		
	}
	
	public String getApiUrl() {
		return apiUrl;
	}

	@Override
	public boolean shouldCacheResult(){ return false; }
}
