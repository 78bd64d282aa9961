/*
 * Collects profile fields into one JSON object that ProfileSaveRequest serializes as its request
 * body when it sends. Setters may run in any order, and a later call on the same field replaces
 * the earlier value.
 */
package com.drarerio.javacore.api.params;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The profile fields that a profile save sends (unset ones are left out).
 */
public class ProfileParams {

    /**
     * Keys are the wire names, so setUserType writes "type", not "userType".
     */
    private final JSONObject values = new JSONObject();

    public void setName(String name) {
        put("name", name);
    }

    public void setEmail(String email) {
        put("email", email);
    }

    public void setLocationId(String locationId) {
        put("locationId", locationId);
    }

    public void setPhone(String phone) {
        put("phone", phone);
    }

    public void setUserType(String userType) {
        put("type", userType);
    }

    /**
     * Returns the live object, not a copy, so setters called afterwards still change what is sent.
     */
    public JSONObject toJson() {
        return values;
    }

    /**
     * Wraps the checked JSONException in an unchecked one so that the setters need not declare it.
     */
    private void put(String key, String value) {
        try {
            values.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
