/*
 * Declares what each API call provides: its URL and type, params set before the call, the call
 * itself, parsing of a JSON answer into a result model, a numeric id that can be read and set, and
 * whether its result may be cached.
 */
package com.drarerio.javacore.api;

import com.drarerio.javacore.model.IResultModel;

import java.io.IOException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One call of the Drarerio API, as DrarerioAPIFactory hands it out and DrarerioAPIService runs it.
 */
public interface iDrarerioAPI {

	String getUrl();

	int getApiType();

	void setParams(IAPIParams params) throws ParameterException;

	Object doAPICall() throws JSONException, IOException, URISyntaxException;

	IResultModel parseAPIResults(JSONObject jsonObj) throws JSONException;

	int getApiUUID();

	void setApiUUID(int id);

	boolean shouldCacheResult();
}
