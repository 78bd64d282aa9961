/*
 * Collects a registration endpoint's path segments and its form fields. RegisterDeviceRequest
 * joins the segments with "/" into its URL when it is built, and reads the fields as the POST form
 * when it sends.
 */
package com.drarerio.javacore.api.params;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A device's push registration: the path of the endpoint and the form fields sent to it.
 */
public class RegisterParams {

    /**
     * Segments are kept in add order, so adding "a" then "b" gives the path "a/b".
     */
    private final List<String> paths = new ArrayList<>();
    /**
     * A LinkedHashMap keeps fields in the order they were first set, so the form body lists them
     * in that order.
     */
    private final Map<String, String> fields = new LinkedHashMap<>();

    public void addPath(String path) {
        paths.add(path);
    }

    /**
     * Returns the live list, so adding to it also changes the path.
     */
    public List<String> getPaths() {
        return paths;
    }

    public Map<String, String> getFields() {
        return fields;
    }

    public void setOsVersion(String osVersion) {
        put("osVersion", osVersion);
    }

    public void setDeviceModel(String deviceModel) {
        put("deviceModel", deviceModel);
    }

    public void setLanguage(String language) {
        put("language", language);
    }

    public void setDeviceId(String deviceId) {
        put("deviceId", deviceId);
    }

    public void setRegistrationId(String registrationId) {
        put("registrationId", registrationId);
    }

    public void setUserToken(String userToken) {
        put("userToken", userToken);
    }

    /**
     * A null value is skipped, which leaves any earlier value for that field in place and keeps
     * nulls out of the form map.
     */
    private void put(String field, String value) {
        if (value != null) {
            fields.put(field, value);
        }
    }
}
