/*
 * Builds the nearby-amenities search URL from a NearbyAPIParams object, sends the request through
 * the shared DrarerioAPIService instance and turns the JSON response into a
 * NearbyAmenitiesResultModel. setParams must succeed before doAPICall or getApiUrl, because
 * generateURL reads mParams without a null check. The id set through setApiUUID is copied onto
 * each result that doAPICall returns.
 */
package com.drarerio.javacore.api;

import com.drarerio.javacore.constants.CoreConst;
import com.drarerio.javacore.model.AmenityModel;
import com.drarerio.javacore.model.MetaDataModel;
import com.drarerio.javacore.model.NearbyAmenitiesResultModel;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearbyAPI implements iDrarerioAPI {
    
    protected static final String nearbyApi = CoreConst.getAPIBaseUrl() + "/local/v1/search?";
    private NearbyAPIParams mParams = null;
    private MetaDataModel mdm = null;
    private NearbyAmenitiesResultModel narm = null;
    /**
     * Holds the URL of the most recent doAPICall; getUrl returns null until the first call.
     */
    private String apiUrl;
    private int apiUUID;
    
    public String getUrl() {
        return apiUrl;
    }


    public int getApiType() {
        return 9;
    }
    
    public NearbyAmenitiesResultModel doAPICall() throws JSONException, IOException, URISyntaxException {
        apiUrl = nearbyApi + generateURL();
        // The cast assumes the service returns a NearbyAmenitiesResultModel for this API.
        NearbyAmenitiesResultModel result = (NearbyAmenitiesResultModel) DrarerioAPIService.getInstance().doAPICall(this);
        result.setApiUUID(this.getApiUUID());
        return result;
    }


    /**
     * Returns a new model on each call and also stores it and the metadata in fields, replacing
     * those from earlier calls. The "result" array is read only when "meta" is present, so without
     * "meta" the model stays empty. Each array element becomes an AmenityModel, kept in the same
     * order.
     */
    public NearbyAmenitiesResultModel parseAPIResults(JSONObject jsonObj) throws JSONException {
        
        narm = new NearbyAmenitiesResultModel();
        if (jsonObj.has("meta")) {
            mdm = new MetaDataModel(jsonObj.getJSONObject("meta"));
            narm.setMetaModel(mdm);
            if (jsonObj.has("result")) {
                JSONArray amenityArray = jsonObj.getJSONArray("result");
                int amenityLen = amenityArray.length();
                AmenityModel[] amenities = new AmenityModel[amenityArray.length()];
                        
                for (int i = 0 ; i < amenityLen; i++) {
                    JSONObject json = amenityArray.getJSONObject(i);
                    AmenityModel amenity = new AmenityModel(json);
                    amenities[i] = amenity;
                }
                narm.setAmenityModel(amenities);
            }
        }
        return narm;
    }

    
    public void setParams(IAPIParams params) throws ParameterException {
        // Throws ParameterException when the no-argument areValidParams() is not 100 or when the
        // object is not a NearbyAPIParams.
        if (params.areValidParams() != 100 || !(params instanceof NearbyAPIParams)) {
            throw new ParameterException("TODO : put error message here ");
        }
        
        this.mParams = (NearbyAPIParams) params;
    }

    
    private String generateURL() {
        List<String> finalParams = new ArrayList<String>();
        
        try {
        	// City and state together take precedence. Latitude and longitude are sent only when
        	// city or state is missing, and each one only if it is set.
        	if (mParams.getCity() != null && mParams.getState() != null) {
            	finalParams.add("city=" + URLEncoder.encode(mParams.getCity(), "UTF-8"));
            	finalParams.add("state=" + URLEncoder.encode(mParams.getState(), "UTF-8"));
            } else {
                if (mParams.getLatRange() != null)
                    finalParams.add("latitude=" + URLEncoder.encode(mParams.getLatRange(),"UTF-8"));
                if (mParams.getLongRange() != null)
                    finalParams.add("longitude=" + URLEncoder.encode(mParams.getLongRange(),"UTF-8"));
                
            }
        	
            if (mParams.getCategoryId() != null) { 
                // Several ids joined by "|" are wrapped in parentheses before encoding, so "12|15"
                // is sent as "category=%2812%7C15%29".
                if (mParams.getCategoryId().contains("|")) {
                    finalParams.add("category=" + URLEncoder.encode("(" + mParams.getCategoryId() + ")","UTF-8"));
                    
                } else {
                    finalParams.add("category=" + URLEncoder.encode(mParams.getCategoryId(),"UTF-8"));    
                }
            }
                
            if (mParams.getSchoolType() != null) {
                if (mParams.getSchoolType().contains("|")) {
                    finalParams.add("type=" + URLEncoder.encode("(" + mParams.getSchoolType() + ")","UTF-8"));
                } else {
                    finalParams.add("type=" + URLEncoder.encode(mParams.getSchoolType(),"UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {}
       
        return DrarerioAPIService.generateURL(finalParams);
    }

    public String getApiUrl() {
        // Rebuilds the URL from the current params on every call without storing it, unlike
        // getUrl.
        String apiUrl = nearbyApi + generateURL();
        return apiUrl;
    }


    public int getApiUUID() {
        return apiUUID;
    }
    
    public void setApiUUID(int apiUUID) {
        this.apiUUID = apiUUID;
    }


    public boolean shouldCacheResult() {
        return true;
    }
}
