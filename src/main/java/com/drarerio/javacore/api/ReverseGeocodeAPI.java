/*
 * Looks up a location for a latitude/longitude pair. setParams accepts only a
 * ReverseGeocodeAPIParams object whose range check returns 100. doAPICall then builds the query
 * from those coordinates and passes this caller to DrarerioAPIService, and parseAPIResults turns
 * the JSON into a GeocodeResultModel holding the first result's location. setParams must run
 * before doAPICall.
 */
package com.drarerio.javacore.api;

import com.drarerio.javacore.constants.CoreConst;
import com.drarerio.javacore.model.GeocodeResultModel;
import com.drarerio.javacore.model.LocationModel;
import com.drarerio.javacore.model.MetaDataModel;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReverseGeocodeAPI implements iDrarerioAPI{
	
	//base api url - need to call .generateUrl to get assemble all the params.
	protected static final String geoCodeApi = CoreConst.getAPIBaseUrl()+"/local/v1/geocode?";
	
	/*
	 * the results member variables
	 */
	private int apiUUID;
    private GeocodeResultModel narm;
    private ReverseGeocodeAPIParams mParams = null;
    private MetaDataModel mdm = null;
    private String apiUrl;
    
    
    public String getUrl() {
            return apiUrl;
    }

    public int getApiType() {
        return DrarerioAPIFactory.REVERSE_GEOCODE;
    }   
    
    public GeocodeResultModel doAPICall() throws JSONException, IOException, URISyntaxException {
        // Unlike the property search caller, this rebuilds the URL on every call from the current
        // params.
        this.apiUrl = geoCodeApi+this.generateURL();
        
        return (GeocodeResultModel)DrarerioAPIService.getInstance().doAPICall(this);
    }

    public GeocodeResultModel parseAPIResults(JSONObject jsonObj) throws JSONException{
        narm = new GeocodeResultModel();
        if(jsonObj.has("meta")){
            mdm = new MetaDataModel(jsonObj.getJSONObject("meta"));
            narm.setMetaModel(mdm);
            if(jsonObj.has("result")){
                JSONArray jsa =jsonObj.getJSONArray("result");
                // Only the first entry is read; an empty result array makes getJSONObject(0) throw
                // JSONException.
                JSONObject json = jsa.getJSONObject(0);
                LocationModel lModel = new LocationModel(json);
                narm.setLocationModel(lModel);                
            }
        }
        return narm;
    }

    public void setParams( final IAPIParams params )
            throws ParameterException {
        // This uses the no-argument check, which tests the coordinate ranges. The returned code
        // appears in the exception message, for example 103 when a coordinate was never set.
        int code = params.areValidParams();
        if( code != 100 || !(params instanceof ReverseGeocodeAPIParams)){
        	throw new ParameterException("parameter failure code: "+code);
        }
        this.mParams = (ReverseGeocodeAPIParams)params;
    }
    
    private String generateURL()throws UnsupportedEncodingException{
        List<String> finalParams = new ArrayList<String>();
        // String.valueOf gives text such as '40.5' or '-73.9'; URLEncoder leaves digits, '.' and
        // '-' unchanged.
        finalParams.add("latitude="+ URLEncoder.encode(String.valueOf(this.mParams.getLatitude() ), "UTF-8"));
        finalParams.add("longitude="+ URLEncoder.encode(String.valueOf(this.mParams.getLongitude() ), "UTF-8"));
        
        return DrarerioAPIService.generateURL(finalParams);
   }

@Override
public int getApiUUID() {
	return this.apiUUID;
}

@Override
public void setApiUUID(int id) {
	this.apiUUID = id;
	
}

@Override
public boolean shouldCacheResult() {
	return true;
}
}
