/*
 * Wraps one home of a board as a SearchListingModel, built once in the constructor from the home's
 * JSON and the source, then only read.
 */
package com.drarerio.javacore.model.collaboration;

import com.drarerio.javacore.model.SearchListingModel;

import org.json.JSONObject;

/**
 * A home on a board: the listing, read from the board's JSON with the thumbnails' base URL source.
 */
public class BoardProperty {

    private final SearchListingModel listing;

    public BoardProperty(JSONObject json, String source) {
        this.listing = new SearchListingModel(source, json);
    }

    public final SearchListingModel getListing() {
        return this.listing;
    }
}
