/*
 * Carries the inputs for the user API requests and validates them per API type.
 * areValidParams(int) returns 100 when the fields that request type needs are present and well
 * formed, and 101, 102 or 103 otherwise; each API class's setParams rejects anything but 100.
 * setPropertyId(long, String) and setSearchId build the "id:indexType" strings that favorite
 * requests send. The remaining members are plain getters and setters that do no checking.
 */
package com.drarerio.javacore.api;

import com.drarerio.javacore.utils.ValidateCore;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UserAPIParams implements IAPIParams {

	
	// Drarerio URI
	protected String drarerioUri;
	protected String drarerioUriSha;
	
	// user attributes
	protected Integer userId = null;
	protected String userEmail = null;
	protected String userName = null;
	protected String userAuth = null;
	protected String password = null;
	/**
	 * Sent by registration as contact_me_field=1 or 0.
	 */
	protected boolean contactMe = false;	// optional boolean for drarerio registration
	
	protected boolean isCached = false;
	
	// API query string
	protected String apiQuery = null;
	
	protected int totalResults = 0;
	/**
	 * Paging starts at page 1 with 25 results per page unless set.
	 */
	protected int currentPage = 1;	
	protected int resultsPerPage = 25;
	
	// Bound latitude/longitude attributes
	private int boundLatitude = 0;
	private int boundLongitude = 0;

	protected float resultLat = 0f;
	protected float resultLong = 0f;
	
	/**
	 * Kept apart from propertyIdString: setPropertyId(long) sets only this field, while
	 * setPropertyId(long, String) sets only the string.
	 */
	protected long propertyId;
	protected String propertyIdString;
	protected String searchIdString;
	
	// optional property index type, e.g. "For Sale"
	protected String propertyIndexType;
	
	protected String city;
	protected String state;
	
	/**
	 * In UserFavoritesAPI these two flags choose the add or remove endpoint; when neither is set,
	 * the favorites list is requested.
	 */
	protected boolean isFavoriteAdd = false;
	protected boolean isFavoriteRemove = false; 
	protected boolean isSearchAdd = false;
	protected boolean isSearchRemove = false;
	
	
public UserAPIParams() {}
	
	//Getter - Setter for Drarerio URI
	public String getDrarerioUri() {
		return drarerioUri;
	}
	//Setter for Drarerio URI
	public void setDrarerioUri(String drarerioUri) {
		this.drarerioUri = drarerioUri;
	}

	// Getter - Setter for Drarerio URI sha 
	public String getDrarerioUriSha() {
		return drarerioUriSha;
	}
	
	public void setDrarerioUriSha(String drarerioUriSha) {
		this.drarerioUriSha = drarerioUriSha;
	}
	
		
	@Override
	public int areValidParams() {
		return 100;
	}
	
	@Override
	public int areValidParams(int apiType) {
		// Codes: 100 valid, 101 bad email, 102 bad password, 103 missing value or unsupported
		// type.
		int returnCode;
		switch (apiType){
			// Types 4 and 5 are used by login and registration. The checks run in order and the
			// first failure decides the code, so an invalid email with a null password yields 101,
			// not 102.
			case 4:
			case 5:
				if (userEmail != null){
					if (ValidateCore.isValidEmailAddress(userEmail)){
						if ((password != null) && ValidateCore.isValidPassword(password,5,15)){
								returnCode = 100;
						}else{
							returnCode = 102;	//bad password
						}
					}else{
						returnCode = 101;	//bad userEmail
					}
				}else{
					returnCode = 103;	//null userEmail
				}
	            break;
			// Type 6 is used by favorites. Add or remove needs both a user id and a property id
			// string, while listing needs only the user id; for example favoriteAdd true, userId 7
			// and a null propertyIdString yields 103.
			case 6:
		            if (isFavoriteAdd() || isFavoriteRemove()){
		            	if ((userId != null) && (propertyIdString != null)){
		            		returnCode = 100;
		            	}
		            	else{
		            		returnCode = 103;  //invalid user id/property id
		            	}
		            }
		            else{
		            	if (userId != null){
		            		returnCode = 100;  //user logged in
		            	}
		            	else{
		            		returnCode = 103; //must log in to view saved favorites
		            	}
		            }
		            break;
			// Type 7 requires only a user id.
			case 7:
		            	if (userId != null){
		            		returnCode = 100;  //user logged in
		            	}
		            	else{
		            		returnCode = 103;  //invalid user id
		            	}
		            break;
			// Type 8 is used by forgot password and checks only that the email is present and
			// valid.
			case 8:
				if (userEmail != null){
					if (ValidateCore.isValidEmailAddress(userEmail)){
						returnCode = 100;					
					}else{
	            		returnCode = 101;  //invalid user email
					}
				}else{
            		returnCode = 103;  //Invalid user email
				}
				break;
			// Any other type, including 0, is rejected with 103.
			default:
	            returnCode = 103;  //unsupported api type
	            break;
			
		}
		return returnCode;
	}	
	
	
    public void setPropertyId(long id, String indexType) throws UnsupportedEncodingException{

    	// An id of zero or less leaves propertyIdString unchanged, so any earlier value is kept.
    	if (id > 0){
    	    String idIndexType;
    		
    		// A null index type defaults to "For Sale"; id 42 with a null type gives
    		// "42:For+Sale", because URLEncoder turns a space into '+'.
    		if (indexType == null){
    			idIndexType = "For Sale"; 
    		}
    		else{
    			idIndexType = indexType;
    		}
    		
    		// property id string is formatted as [id]:[encoded index type]
    		propertyIdString = "" + id + ":" + URLEncoder.encode(idIndexType, "UTF-8");
    	}
    }
    
    /**
     * Same format and defaults as setPropertyId, but stored in searchIdString.
     */
    public void setSearchId(long id, String indexType) throws UnsupportedEncodingException{

    	if (id > 0){
    	    String idIndexType;
    		
    		if (indexType == null){
    			idIndexType = "For Sale"; 
    		}
    		else{
    			idIndexType = indexType;
    		}
    		
    		// search id string is formatted as [id]:[encoded index type]
    		searchIdString = "" + id + ":" + URLEncoder.encode(idIndexType, "UTF-8");
    	}
    }
    
	public Integer getUserId() {
		return userId;
	}
	public void setUserId(Integer userId) {
		this.userId = userId;
	}
	public String getUserEmail() {
		return userEmail;
	}
	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserAuth() {
		return userAuth;
	}
	public void setUserAuth(String userAuth) {
		this.userAuth = userAuth;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public boolean isCached() {
		return isCached;
	}
	public void setCached(boolean isCached) {
		this.isCached = isCached;
	}
	public String getApiQuery() {
		return apiQuery;
	}
	public void setApiQuery(String apiQuery) {
		this.apiQuery = apiQuery;
	}
	public int getTotalResults() {
		return totalResults;
	}
	public void setTotalResults(int totalResults) {
		this.totalResults = totalResults;
	}
	public int getCurrentPage() {
		return currentPage;
	}
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}
	public int getResultsPerPage() {
		return resultsPerPage;
	}
	public void setResultsPerPage(int resultsPerPage) {
		this.resultsPerPage = resultsPerPage;
	}
	public int getBoundLatitude() {
		return boundLatitude;
	}
	public void setBoundLatitude(int boundLatitude) {
		this.boundLatitude = boundLatitude;
	}
	public int getBoundLongitude() {
		return boundLongitude;
	}
	public void setBoundLongitude(int boundLongitude) {
		this.boundLongitude = boundLongitude;
	}
	public float getResultLat() {
		return resultLat;
	}
	public void setResultLat(float resultLat) {
		this.resultLat = resultLat;
	}
	public float getResultLong() {
		return resultLong;
	}
	public void setResultLong(float resultLong) {
		this.resultLong = resultLong;
	}
	public long getPropertyId() {
		return propertyId;
	}
	public void setPropertyId(long propertyId) {
		this.propertyId = propertyId;
	}
	public String getPropertyIndexType() {
		return propertyIndexType;
	}
	public void setPropertyIndexType(String propertyIndexType) {
		this.propertyIndexType = propertyIndexType;
	}
	public String getPropertyIdString() {
		return propertyIdString;
	}
	public void setPropertyIdString(String propertyIdString) {
		this.propertyIdString = propertyIdString;
	}
	public String getSearchIdString() {
		return searchIdString;
	}
	public void setSearchIdString(String searchIdString) {
		this.searchIdString = searchIdString;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public boolean isFavoriteAdd() {
		return isFavoriteAdd;
	}
	public void setFavoriteAdd(boolean isFavoriteAdd) {
		this.isFavoriteAdd = isFavoriteAdd;
	}
	public boolean isFavoriteRemove() {
		return isFavoriteRemove;
	}
	public void setFavoriteRemove(boolean isFavoriteRemove) {
		this.isFavoriteRemove = isFavoriteRemove;
	}
	public boolean isSearchAdd() {
		return isSearchAdd;
	}
	public void setSearchAdd(boolean isSearchAdd) {
		this.isSearchAdd = isSearchAdd;
	}
	public boolean isSearchRemove() {
		return isSearchRemove;
	}
	public void setSearchRemove(boolean isSearchRemove) {
		this.isSearchRemove = isSearchRemove;
	}
	
	public boolean getContactMe() {
		return contactMe;
	}
	
	public void setContactMe(boolean b) {
		this.contactMe = b;
	}
}
