/*
 * Creates a user account over the HTTPS base URL. setParams requires type 5 validation to return
 * 100. doAPICall builds a signed query with email, password, name and contact flag and runs it
 * through the service singleton. That call parses the "response" object into a UserResponseModel
 * and never caches it.
 */
package com.drarerio.javacore.api;

import com.drarerio.javacore.constants.CoreConst;
import com.drarerio.javacore.model.UserResponseModel;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRegistrationAPI extends UserAPI {
    
	protected static final String registrationApi = CoreConst.getAPIHttpsUrl() + "/users/v1/create?";

	private int apiUUID;

	private String apiUrl;
	
	public UserRegistrationAPI() { }		

	@Override
	public String getUrl() {
		return apiUrl;
	}

	@Override
	public int getApiType() {
		return 5;
	}

	@Override
	public void setParams(IAPIParams params) throws ParameterException {
		if ( (params.areValidParams(getApiType()) != 100) || !(params instanceof UserAPIParams)){
			throw new ParameterException("TODO : put error message here ");
		}
		mParams = (UserAPIParams) params;
		
	}
	
	@Override
	public UserResponseModel doAPICall() throws JSONException, IOException, URISyntaxException {
		
		apiUrl = registrationApi + generateURL();

		return (UserResponseModel)DrarerioAPIService.getInstance().doAPICall(this);
	}
		
	@Override
	public UserResponseModel parseAPIResults(JSONObject jsonObj) throws JSONException {
		
		// check if the returned JSON object has the required attributes
		if (jsonObj.has("response")){
			// Both branches build the same model, so error responses are also returned as a
			// UserResponseModel.
			if (jsonObj.getJSONObject("response").has("error")){
				urm = new UserResponseModel(jsonObj.getJSONObject("response"));
			}
			else{
				
				urm = new UserResponseModel(jsonObj.getJSONObject("response"));
			}
		}
		return urm;
	}

	private String generateURL() {	
		List<String> finalParams = new ArrayList<String>();
		
		try{
			String encodedEmail = URLEncoder.encode(mParams.getUserEmail(),"UTF-8");
			// The email is encoded twice, as in forgot password, while the password is encoded
			// once.
			finalParams.add("email=" + URLEncoder.encode(encodedEmail,"UTF-8"));
			String encodedPass = URLEncoder.encode(mParams.getPassword(),"UTF-8");
			finalParams.add("password=" + encodedPass);
			// Type 5 validation does not check the user name, so it must be set before doAPICall.
			finalParams.add("name=" + URLEncoder.encode(mParams.getUserName(),"UTF-8"));
			// The same encoded password is sent as both password and passwordverify.
			finalParams.add("passwordverify=" + encodedPass);
			finalParams.add("contact_me_field=" + (mParams.getContactMe() ? 1 : 0));
		} catch (UnsupportedEncodingException e) {
		}
		
		return DrarerioAPIService.generateURLWithAuthToken(finalParams);
	}

	/**
	 * Builds a new query and token on each call and does not update the apiUrl field that getUrl
	 * returns.
	 */
	public String getApiUrl() {
		
		String apiUrl = registrationApi + generateURL();
		return apiUrl;
	}

	public int getApiUUID() {
		return apiUUID;
	}


	public void setApiUUID(int id) {
		this.apiUUID = id;
	}

	@Override
	public boolean shouldCacheResult() {
		return false;
	}

}
