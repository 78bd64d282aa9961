/*
 * parseJson copies the type and path strings; type can be compared with TYPE_HOME_DETAIL or
 * TYPE_SEARCH.
 */
package com.drarerio.android.network.api.models;

import org.json.JSONObject;

/**
 * What a link of the site shows, as the mobile API parses it: a home's details (type pdp, the path
 * of its detail page) or a search (type srp, the path of the search).
 */
public class UrlParseModel implements JsonModel {

    public static final String TYPE_HOME_DETAIL = "pdp";
    public static final String TYPE_SEARCH = "srp";

    private String type;
    private String path;

    @Override
    public void parseJson(JSONObject jsonObject) {
        // The null fallback makes a missing key null rather than empty, so
        // TYPE_HOME_DETAIL.equals(type) works even when type is null.
        type = jsonObject.optString("type", null);
        path = jsonObject.optString("path", null);
    }

    public String getType() {
        return type;
    }

    public String getPath() {
        return path;
    }
}
