/*
 * Wraps the detail's hero link JSON object as given, reading no field from it.
 */
package com.drarerio.javacore.model;

import org.json.JSONObject;

/**
 * The link that a listing's detail shows over its photo (the detail JSON's "hero").
 */
public class HeroLinkModel {

    private final JSONObject json;

    public HeroLinkModel(JSONObject json) {
        this.json = json;
    }
}
