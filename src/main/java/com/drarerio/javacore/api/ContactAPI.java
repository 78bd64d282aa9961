/*
 * Builds and sends a contact request for a listing. setParams accepts a validated
 * ContactAPIParams, generateURL turns its set fields into URL-encoded query pairs after the
 * contact endpoint, and doAPICall stores that URL in apiUrl before handing this object to the
 * shared DrarerioAPIService. parseAPIResults reads only the "meta" object of a response into a
 * MetaDataModel. setParams must run before doAPICall or getApiUrl, because generateURL reads
 * mParams directly.
 */
package com.drarerio.javacore.api;

import com.drarerio.javacore.constants.CoreConst;
import com.drarerio.javacore.model.MetaDataModel;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactAPI implements iDrarerioAPI {
	
	// Protected Members
    protected final static String contactApi = CoreConst.getAPIBaseUrl() + "/listing/v1/contact?";
	
	// Private Members
	private String apiUrl;
	/**
	 * Set only by setParams, and only after validation succeeds.
	 */
	private ContactAPIParams mParams = null;
	private MetaDataModel mdm = null;
    private int apiUUID;
	
	// Accessors
	public String getUrl() {
		return apiUrl;
	}
	
	public int getApiType() {
		return 3;
	}
    
	// Helper Methods
	
	public MetaDataModel doAPICall() throws JSONException, IOException, URISyntaxException {
		apiUrl = contactApi + generateURL();
		return (MetaDataModel)DrarerioAPIService.getInstance().doAPICall(this);
	}

	public MetaDataModel parseAPIResults(JSONObject jsonObj) throws JSONException {
		if(jsonObj.has("meta")){
			mdm = new MetaDataModel(jsonObj.getJSONObject("meta"));
		}
		// If the response has no "meta" key, this returns the model from an earlier parse on this
		// instance, or null if there was none.
		return mdm;
	}

	// Params Methods
	public void setParams(IAPIParams params) throws ParameterException {
		// Both conditions must hold. ContactAPIParams that fail validation are rejected, as are
		// valid params of another class, and in both cases mParams keeps its earlier value.
		if (params.areValidParams() == IAPIParams.SUCCESS && params instanceof ContactAPIParams) {
			mParams = (ContactAPIParams) params;
		} else {
			throw new ParameterException("TODO : put error message here ");
		}
	}
	
	private String generateURL() {
		List<String> finalParams = new ArrayList<String>();
		// A field is added only when it is set: numbers above zero, non-null strings, and copyMe
		// only when true. Strings are encoded as UTF-8 form values, so a message "hi there" is
		// sent as message=hi+there.
		try {			
			//Add Query Params
			if( mParams.getListingId() > 0)
				finalParams.add("id=" + mParams.getListingId());
			if( mParams.getIndexType() != null )
				finalParams.add("index=" + URLEncoder.encode(mParams.getIndexType(), "UTF-8"));
			if( mParams.getNameTo() != null )
				finalParams.add("nameTo=" + URLEncoder.encode(mParams.getNameTo(), "UTF-8"));
			if( mParams.getEmailTo() != null )
				finalParams.add("emailTo=" + URLEncoder.encode(mParams.getEmailTo(), "UTF-8"));
			if( mParams.getNameFrom() != null )
				finalParams.add("nameFrom=" + URLEncoder.encode(mParams.getNameFrom(), "UTF-8"));
			if( mParams.getEmailFrom() != null )
				finalParams.add("emailFrom=" + URLEncoder.encode(mParams.getEmailFrom(), "UTF-8"));
			if( mParams.getUserIdFrom() > 0 )
				finalParams.add("userIdFrom=" + mParams.getUserIdFrom());
			if( mParams.getMessage() != null )
				finalParams.add("message=" + URLEncoder.encode(mParams.getMessage(), "UTF-8"));
			if( mParams.isCopyMe() )
				finalParams.add("copyMe=true");
			if( mParams.getSource() != null )
				finalParams.add("source=" + URLEncoder.encode(mParams.getSource(), "UTF-8"));
			if( mParams.getMode() != null )
				finalParams.add("mode=" + URLEncoder.encode(mParams.getMode(), "UTF-8"));
			
		} catch(UnsupportedEncodingException e) {
		}
		
		return DrarerioAPIService.generateURL(finalParams);
	}
	
	public String getApiUrl() 
	{
		// Builds the same URL that doAPICall would use but does not store it, so getUrl keeps
		// returning the last URL that was actually called.
		String apiUrl = contactApi + generateURL();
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
		// Reports that the result of this call is not to be cached.
		return false;
	}
}
