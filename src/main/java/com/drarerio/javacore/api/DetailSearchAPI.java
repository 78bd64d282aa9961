/*
 * Fetches the detail record for one property. It reuses the ListingAPIParams field from ListingAPI
 * but overrides setParams so that validation goes through the type-aware
 * areValidParams(getApiType()) check. generateURL maps property id, idt, city and state to the
 * query keys id, idt, cy and st. doAPICall stores the finished URL in apiUrl and hands this object
 * to DrarerioAPIService. parseAPIResults reads the "meta" block and only the first element of the
 * "result" array.
 */
package com.drarerio.javacore.api;

import com.drarerio.javacore.constants.CoreConst;
import com.drarerio.javacore.model.DetailListingModel;
import com.drarerio.javacore.model.DetailSearchResultModel;
import com.drarerio.javacore.model.MetaDataModel;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates the detail search API.
 * 
 */
public class DetailSearchAPI extends ListingAPI {

	// Protected Members
	protected static final String detailSearchApi = CoreConst.getAPIBaseUrl()
			+ "/app/v1/detail?";

	// Private Members
	private String apiUrl;
	private DetailSearchResultModel dsrm = null;
	private DetailListingModel dlm = null;	
	private MetaDataModel mdm = null;
    private int apiUUID;
    String forceUrl = null;

	// Accessors
	public String getUrl() {
		return apiUrl;
	}

	public int getApiType() {
		return 2;
	}

	// Params Methods
    public void setParams(IAPIParams params) throws ParameterException {
		// Passing getApiType() lets the params object apply the rules for this call type, whereas
		// ListingAPI's version calls the no-argument check.
		if (params.areValidParams(getApiType()) == IAPIParams.SUCCESS
				&& params instanceof ListingAPIParams) 
		{
			mParams = (ListingAPIParams) params;
		} 
		else 
		{
			throw new ParameterException("TODO : put error message here ");
		}
	}

	// Helper Methods
	public DetailSearchResultModel doAPICall() throws JSONException,
			IOException, URISyntaxException {
		apiUrl = detailSearchApi + generateURL();
		return (DetailSearchResultModel) DrarerioAPIService.getInstance()
				.doAPICall(this);
	}

	public DetailSearchResultModel parseAPIResults(JSONObject jsonObj)
			throws JSONException {
		dsrm = new DetailSearchResultModel();
		// MetaDataModel
		if (jsonObj.has("meta")) {
			mdm = new MetaDataModel(jsonObj.getJSONObject("meta"));
			dsrm.setMetaModel(mdm);

			// Listing Models
			if (jsonObj.has("result")) {

				// Only element 0 is read. With org.json, an empty array makes getJSONObject throw
				// JSONException.
				JSONObject json = jsonObj.getJSONArray("result")
						.getJSONObject(0);
				// The picture base URL from the meta block is passed to the listing along with its
				// JSON.
				DetailListingModel listing = new DetailListingModel(
						mdm.getPictureBaseUrl(), json);
				dlm = listing;

			}
			// This runs even when "result" is absent, so the model then gets the listing from an
			// earlier parse on this instance, or null.
			dsrm.setDetailListingModel(dlm);
		}
		return dsrm;
	}

	private String generateURL() {
		List<String> finalParams = new ArrayList<String>();

		try {

			// Add Query Params
			if (mParams.getPropertyId() != null) 
			{
				// A zero id counts as unset and is left out, so an id of 0 produces no id pair.
				if (mParams.getPropertyId().longValue() != 0l) 
				{
					finalParams.add("id=" + mParams.getPropertyId());
				}
			}
			if (mParams.getIdt() != null) 
			{
				// idt is lowercased before encoding, so "Foo" is sent as idt=foo.
				finalParams.add("idt="
							+ URLEncoder.encode(mParams.getIdt().toLowerCase(), "UTF-8"));
			}
			if (mParams.getCity() != null) 
			{
				finalParams.add("cy="
						+ URLEncoder.encode(mParams.getCity(), "UTF-8"));
			}
			if (mParams.getState() != null) 
			{
				finalParams.add("st="
						+ URLEncoder.encode(mParams.getState(), "UTF-8"));
			}


			
		} catch (UnsupportedEncodingException e) {
		}

		return DrarerioAPIService.generateURL(finalParams);

	}
 
	public String getApiUrl() {
		// Builds the URL without storing it, so getUrl still returns the URL of the last
		// doAPICall.
		String apiUrl = detailSearchApi + generateURL();
		return apiUrl;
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
		// Marks detail results as cacheable.
		return true;
	}
	
	

	

}
