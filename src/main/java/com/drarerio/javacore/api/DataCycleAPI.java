/*
 * Requests the data cycle endpoint, which takes no query parameters. setParams ignores its
 * argument, and generateURL passes an empty list to DrarerioAPIService.generateURL. doAPICall
 * stores the resulting URL in apiUrl before handing this object to the shared service.
 * parseAPIResults keeps only the "meta" object, as a MetaDataModel.
 */
package com.drarerio.javacore.api;

import com.drarerio.javacore.constants.CoreConst;
import com.drarerio.javacore.model.MetaDataModel;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DataCycleAPI implements iDrarerioAPI {
	
	// Protected Members
    protected final static String dataCycleApi = CoreConst.getAPIBaseUrl() +"/app/v1/datacycle?";
	
	// Private Members
	private String apiUrl;
	private MetaDataModel mdm = null;
    private int apiUUID;
	
	// Accessors	
	public String getUrl() {
		return apiUrl;
	}
	
	public int getApiType() {
		return 11;
	} 
	
	// Helper Methods
	public MetaDataModel doAPICall() throws JSONException, IOException, URISyntaxException {
		apiUrl = dataCycleApi + generateURL();
		return (MetaDataModel)DrarerioAPIService.getInstance().doAPICall(this);
	}
	
	public MetaDataModel parseAPIResults(JSONObject jsonObj) throws JSONException {
		if(jsonObj.has("meta")){
			mdm = new MetaDataModel(jsonObj.getJSONObject("meta"));
		}
		// Without a "meta" key, this returns the model from an earlier parse on this instance, or
		// null.
		return mdm;
	}
	
	// Params Methods
	
	public void setParams(IAPIParams params) throws ParameterException {}

	private String generateURL() {
		List<String> finalParams = new ArrayList<String>();
		
		// The list is always empty, so the query part depends only on how the service treats an
		// empty list.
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
		return false;
	}
}
