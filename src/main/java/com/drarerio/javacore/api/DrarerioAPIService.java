/*
 * Runs a request described by an iDrarerioAPI. It reads the API's URL and returns the cached
 * result when that URL is cached and the API allows caching. Otherwise it downloads the body with
 * HttpCore, parses it as JSON and passes it to the API's parseAPIResults, caching the model when
 * allowed. A failed download returns an Integer code instead of a model, which is why callers
 * receive an Object. The static helpers build query strings by putting the output parameter first
 * and the source parameter last, optionally followed by an auth parameter.
 */
package com.drarerio.javacore.api;

import com.drarerio.javacore.model.IResultModel;
import com.drarerio.javacore.utils.StringCore;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DrarerioAPIService {
	
	/**
	 * Integer codes returned in place of a result model; only UNKNOWN_DOWNLOAD_EXCEPTION is
	 * produced in this class.
	 */
	private static final int GENERAL_EXCEPTION = 2;
	
	private static final int JSON_EXCEPTION = 3;
	
	private static final int UNKNOWN_DOWNLOAD_EXCEPTION = 1;
	
	private static final String URL_SOURCE = "source=android";
	
	private static final String URL_OUTPUT = "output=json";
	
	private DrarerioAPIService() {}
	
	private static DrarerioAPIService instance = null;
	

	/**
	 * get the singleton instance of the class 
	 */
	public static DrarerioAPIService getInstance() {
		if (instance == null) {
			instance = new DrarerioAPIService();
		}
		return instance;
	}
	
	/**
	 * return the returned Result object for the requested API call, this is a sync call and should be done within a background thread
	 */
	public Object doAPICall(iDrarerioAPI api) throws JSONException, IOException, URISyntaxException {
		return makeAPICall(api);
	}
	
	
	/**
	 * retrieve the result for the given API, from the cache when allowed, otherwise by downloading and parsing it
	 */
	private Object makeAPICall(iDrarerioAPI api) throws JSONException, IOException, URISyntaxException {
		String url = api.getUrl();
		Object cacheObj;
		
		// check whether the used URL has been cached first
		if (APICache.isCached(url) && api.shouldCacheResult()) {
			cacheObj = APICache.getCacheResult(url);
		} else {
			
			String str = null;

			str = HttpCore.downloadUrl(url);

			// A null body removes any earlier cache entry for the URL and returns Integer 1 rather
			// than a model.
			if (str != null) {
				// parse the JSONString and return IResultModel object store within the APICache for later retrieval 
				JSONObject jsonObj = new JSONObject(str);
				IResultModel resultObj = api.parseAPIResults(jsonObj);
				// Null parse results are never stored, so a later call with the same URL downloads
				// again.
				if (api.shouldCacheResult() && resultObj != null)
					APICache.add(url, resultObj); 
				
				cacheObj = resultObj;
				
			} else {
				// remove the invalid cache data if download returns null and it has been cached already
				if (APICache.isCached(url))
					APICache.remove(url);
				
				// return unknown download exception api result
				cacheObj = new Integer(UNKNOWN_DOWNLOAD_EXCEPTION);
			}
		}
		return cacheObj;
	}
	
	/**
	 * append an auth token computed from the joined params and return the joined query string
	 */
	public static String addAuthToken(List<String> params) {
		// The token is computed over the params joined with '&' before the auth entry is appended,
		// so it covers every earlier param; the caller's list is modified. If the token is null,
		// the query is returned without auth.
		String authToken = StringCore.generateAPIAuthMD5Token(StringCore.joinList(params, '&'));
		if (authToken != null)
			params.add("auth=" + authToken);
		return StringCore.joinList(params, '&');
	}
	
	/**
	 * generate the API query string from the given params plus the output and source params
	 */
	public static String generateURL(List<String> params) {
		// Mutates the caller's list; for example ["user_id=7"] becomes
		// "output=json&user_id=7&source=android".
		params.add(0, URL_OUTPUT);
		params.add(URL_SOURCE);
		return StringCore.joinList(params, '&');
		
	}
	
	/**
	 * generate the API URL string that additionally appends an authtoken
	 */
	public static String generateURLWithAuthToken(List<String> params) {
		params.add(0, URL_OUTPUT);
		params.add(URL_SOURCE);
		return addAuthToken(params);
	}
	
}
