/*
 * Fetches deals near a location. setParams accepts a validated DealsAPIParams, and generateURL
 * adds whichever of latitude, longitude and radius are non-null. doAPICall stores the full URL in
 * apiUrl and hands this object to DrarerioAPIService. parseAPIResults fills a DealsResultModel
 * with the "meta" block and with one DealModel for each element of the "result" array.
 */
package com.drarerio.javacore.api;

import com.drarerio.javacore.model.DealModel;
import com.drarerio.javacore.model.DealsResultModel;
import com.drarerio.javacore.model.MetaDataModel;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DealsAPI implements iDrarerioAPI {
	
	// Protected Members
    protected final static String dealsApi = "http://staging.example/local/v1/deals?";
	
	// Private Members
	private String apiUrl;
	private DealsAPIParams mParams = null;
	private MetaDataModel mdm = null;
	private DealsResultModel drm = null;
    private int apiUUID;
	
	// Accessors	
	public String getUrl() {
		return apiUrl;
	}
	
	public int getApiType() {
		return 10;
	} 
	
	// Helper Methods
	public DealsResultModel doAPICall() throws JSONException, IOException, URISyntaxException {
		apiUrl = dealsApi + generateURL();
		return (DealsResultModel)DrarerioAPIService.getInstance().doAPICall(this);
	}
	
	public DealsResultModel parseAPIResults(JSONObject jsonObj) throws JSONException {
		//MetaDataModel
		drm = new DealsResultModel();
		// A new DealsResultModel is built on every call. Deals are read only when "meta" is
		// present, so a response that has "result" but no "meta" yields a model with neither set.
		if(jsonObj.has("meta")){
			mdm = new MetaDataModel(jsonObj.getJSONObject("meta"));
			drm.setMetaModel(mdm);
			//Deal Models
			if ( jsonObj.has("result")) {
				JSONArray dealsArray= jsonObj.getJSONArray("result");
				int len = dealsArray.length();
				
				// The array is sized from the JSON array, so an empty "result" gives a zero-length
				// array rather than null.
				DealModel deals[] = new DealModel[dealsArray.length()];
				for (int i=0;i<len;i++){
					JSONObject json = dealsArray.getJSONObject(i);
					DealModel deal = new DealModel(json);
					deals[i] = deal;
				}
				drm.setDealModel(deals);
			}
		}
		return drm;
	}
	
	// Params Methods
	
	public void setParams(IAPIParams params) throws ParameterException {
		if (params.areValidParams() == IAPIParams.SUCCESS && params instanceof DealsAPIParams) {
			mParams = (DealsAPIParams) params;
		} else {
			throw new ParameterException("TODO : put error message here ");
		}
	}

	private String generateURL() {
		// Values are added in their toString form without URL encoding; for example, a latitude of
		// 40.7 becomes latitude=40.7. The pairs appear in the order latitude, longitude, radius.
		List<String> finalParams = new ArrayList<String>();
		//Add Query Params

		if( mParams.getLatitude() != null)
			finalParams.add("latitude=" + mParams.getLatitude());
		if( mParams.getLongitude() != null)
			finalParams.add("longitude=" + mParams.getLongitude());
		if( mParams.getRadius() != null)
			finalParams.add("radius=" + mParams.getRadius());
		
		return DrarerioAPIService.generateURL(finalParams);

	}
	@Override
	public int getApiUUID() {
		return apiUUID;
	}
	@Override
	public void setApiUUID(int id) {
		apiUUID = id;
	}
	@Override
	public boolean shouldCacheResult() {
		// Marks results of this call as cacheable, unlike the contact and data cycle calls.
		return true;
	}
}
