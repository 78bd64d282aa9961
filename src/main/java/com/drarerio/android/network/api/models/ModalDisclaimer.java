/*
 * Reads title and copy once, at construction, and keeps them final; a missing key gives an empty
 * string, never null.
 */
package com.drarerio.android.network.api.models;

import org.json.JSONObject;

/**
 * The long form's disclaimer that is shown in a dialog: its title and copy.
 */
public class ModalDisclaimer {

    private final String title;
    private final String copy;

    public ModalDisclaimer(JSONObject json) {
        title = json.optString("title");
        copy = json.optString("copy");
    }

    public String getTitle() {
        return title;
    }

    public String getCopy() {
        return copy;
    }
}
