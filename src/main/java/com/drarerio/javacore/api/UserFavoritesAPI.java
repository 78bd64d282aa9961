/*
 * Lists, adds or removes a user's favorite listings. setParams validates the params as type 6 and
 * copies the add and remove flags. doAPICall then picks the endpoint from those flags, builds the
 * signed query and runs it through the service singleton, which calls back parseAPIResults with
 * the downloaded JSON. Parsing turns the result array into listing models and writes the latitude
 * and longitude span of those listings to the metadata. Results are never cached, so every call
 * downloads.
 */
package com.drarerio.javacore.api;

import com.drarerio.javacore.constants.CoreConst;
import com.drarerio.javacore.model.MetaDataModel;
import com.drarerio.javacore.model.SearchListingModel;
import com.drarerio.javacore.model.UserFavoritesResultModel;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserFavoritesAPI extends UserAPI {
	
	protected static final String userFavoritesApi = CoreConst.getAPIBaseUrl() + "/users/v2/favlist?";
	protected static final String userFavoritesAddApi = CoreConst.getAPIBaseUrl() + "/users/v2/favadd?";
	protected static final String userFavoritesRemoveApi = CoreConst.getAPIBaseUrl() + "/users/v2/favremove?";

	private int apiUUID;

	private String apiUrl;
	
	/**
	 * Copied from the params in setParams, so later changes to the params object have no effect
	 * until setParams is called again.
	 */
	private boolean isFavoriteAdd;
	private boolean isFavoriteRemove;
	
	private UserFavoritesResultModel ufrm = null;
	private SearchListingModel[] slm = null;
	private MetaDataModel mdm = null;
	
	public UserFavoritesAPI() { }		

	@Override
	public String getUrl() {
		return apiUrl;
	}

	@Override
	public int getApiType() {
		return 6;
	}

	@Override
	public void setParams(IAPIParams params) throws ParameterException {
		if ( (params.areValidParams(getApiType()) != 100) || !(params instanceof UserAPIParams)){
			throw new ParameterException("missing or invalid parameter");
		}
		mParams = (UserAPIParams) params;
		
		isFavoriteAdd = mParams.isFavoriteAdd();
		isFavoriteRemove = mParams.isFavoriteRemove();
		
	}
	
	@Override
	public UserFavoritesResultModel doAPICall() throws JSONException, IOException, URISyntaxException {
		
		// set the favorite add/remove based on the params passed into the API call 
		String apiBase = userFavoritesApi;
		// Add takes precedence over remove when both flags are set.
		if (isFavoriteAdd){
			apiBase = userFavoritesAddApi;
		}
		else if (isFavoriteRemove) {
			apiBase = userFavoritesRemoveApi;
		}
		// apiUrl must be set before the service call because getUrl supplies it; before the first
		// doAPICall it is null.
		apiUrl = apiBase + generateURL();
		
		return (UserFavoritesResultModel)DrarerioAPIService.getInstance().doAPICall(this);
	}
		
	@Override
	public UserFavoritesResultModel parseAPIResults(JSONObject jsonObj) throws JSONException {
		
	    ufrm = new UserFavoritesResultModel();
		
		// check if the returned JSON object has the required attributes
		if (jsonObj.has("meta")){
			mdm = new MetaDataModel(jsonObj.getJSONObject("meta"));
			ufrm.setMetaModel(mdm);
		
			if (jsonObj.has("result")) {
				JSONArray properties = jsonObj.getJSONArray("result");
				slm = new SearchListingModel[properties.length()];
								
				// Bounds are in millionths of a degree and start at the opposite extremes so the
				// first listing replaces them: nw tracks the maximum latitude and minimum
				// longitude, se the minimum latitude and maximum longitude.
				int nwLat = -90000000;
				int nwLng = 180000000;
				int seLat = 90000000;
				int seLng = -180000000;
				
				for (int i = 0 ; i < properties.length(); i++) {
					JSONObject json = properties.getJSONObject(i);
					SearchListingModel listing = new SearchListingModel(mdm.getPictureBaseUrl(), json);
					slm[i] = listing;
					
					// Degrees are scaled and truncated to int; 37.7749 becomes 37774900.
					int currentLat = (int)(listing.getLatitude() * 1E06);
					int currentLong = (int)(listing.getLongitude() * 1E06);
					nwLat = Math.max(nwLat, currentLat);
					nwLng = Math.min(nwLng, currentLong);
					seLat = Math.min(seLat, currentLat);
					seLng = Math.max(seLng, currentLong);
				}
				
				// Latitudes 37774900 and 37700000 give a span of 74900. An empty array keeps the
				// initial values, giving spans of 180000000 and 360000000.
				int spanLatDelta = Math.abs(nwLat - seLat) * 1;
				int spanLngDelta = Math.abs(seLng - nwLng) * 1;
				
				mdm.setSpanLatDelta(spanLatDelta);
				mdm.setSpanLonDelta(spanLngDelta);
				
				ufrm.setSearchListingModel(slm);
			}
		}
		
		// Only one flag is copied to the result, and add wins as it does in endpoint selection.
		if (isFavoriteAdd){
			ufrm.setFavoriteAdd(isFavoriteAdd);
		}
		else if (isFavoriteRemove) {
			ufrm.setFavoriteRemove(isFavoriteRemove);
		}
		return ufrm;
	}

	private String generateURL() throws UnsupportedEncodingException {	
		List<String> finalParams = new ArrayList<String>();
		//There must be a user_id parameter
		finalParams.add("user_id=" + mParams.getUserId());
		
		//There may be an id parameter
		if ((isFavoriteAdd || isFavoriteRemove) && mParams.getPropertyIdString() != null) {
			finalParams.add("id=" + URLEncoder.encode(mParams.getPropertyIdString(), "UTF-8"));
		}

		// Gives, for example, "output=json&user_id=7&id=...&source=android&auth=..." once the
		// service adds its params and token.
		return DrarerioAPIService.generateURLWithAuthToken(finalParams);
	}

	
	public int getApiUUID() {
		return apiUUID;
	}

	public void setApiUUID(int id) {
		this.apiUUID = id;
	}

	public String getApiUrl() {
		return apiUrl;
	}
	
	@Override
	public boolean shouldCacheResult() {
		return false;
	}

}
