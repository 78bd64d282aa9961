/*
 * Reads one home listing from JSON into final fields, with photos as plain strings and every tags
 * and badges entry read by the same Tag class. Missing text fields become null, missing numbers
 * take the org.json defaults, and missing arrays leave their lists empty.
 */
package com.drarerio.android.network.fragment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One home of a search result: ids, where it is, what it costs, its size, status, photos and the
 * tags its card shows.
 */
public class HomeListingFragment {

    /**
     * SearchResultFragment spreads this fragment for both homes and nearByHomes and appends this
     * text once to its own query.
     */
    public static final String FRAGMENT = "fragment HomeListingFragment on HomeListing"
            + " { homeId typedHomeId providerListingId url address city state zip latitude longitude"
            + " price formattedPrice beds baths sqft propertyType status listingDate description photos"
            + " tags { text type imageUrl primary } badges { text type imageUrl primary } }";

    /**
     * A tag or badge of the card; primary ones show first.
     */
    public static class Tag {
        public final String text;
        public final String type;
        public final String imageUrl;
        public final boolean primary;

        Tag(JSONObject json) {
            text = json.optString("text", null);
            type = json.optString("type", null);
            imageUrl = json.optString("imageUrl", null);
            // False when primary is missing.
            primary = json.optBoolean("primary");
        }
    }

    public final String homeId;
    public final String typedHomeId;
    public final String providerListingId;
    public final String url;
    public final String address;
    public final String city;
    public final String state;
    public final String zip;
    public final double latitude;
    public final double longitude;
    public final long price;
    public final String formattedPrice;
    public final int beds;
    public final double baths;
    public final int sqft;
    public final String propertyType;
    public final String status;
    public final String listingDate;
    public final String description;
    public final List<String> photos = new ArrayList<>();
    public final List<Tag> tags = new ArrayList<>();
    public final List<Tag> badges = new ArrayList<>();

    public HomeListingFragment(JSONObject json) {
        homeId = json.optString("homeId", null);
        typedHomeId = json.optString("typedHomeId", null);
        providerListingId = json.optString("providerListingId", null);
        url = json.optString("url", null);
        address = json.optString("address", null);
        city = json.optString("city", null);
        state = json.optString("state", null);
        zip = json.optString("zip", null);
        // optDouble gives NaN when a coordinate is missing or not a number, so a missing
        // coordinate is NaN rather than 0.
        latitude = json.optDouble("latitude");
        longitude = json.optDouble("longitude");
        // Price, beds and sqft fall back to 0 when missing, which cannot be told apart from a real
        // 0.
        price = json.optLong("price");
        formattedPrice = json.optString("formattedPrice", null);
        beds = json.optInt("beds");
        // A double, so a count such as 2.5 is kept; NaN when missing.
        baths = json.optDouble("baths");
        sqft = json.optInt("sqft");
        propertyType = json.optString("propertyType", null);
        status = json.optString("status", null);
        listingDate = json.optString("listingDate", null);
        description = json.optString("description", null);
        // JSONArray::optString reads each element as text, so a numeric entry such as 5 becomes
        // "5".
        JsonLists.addAll(json, "photos", photos, JSONArray::optString);
        // Tags and badges share the Tag reader and the same set of fields.
        JsonLists.addObjects(json, "tags", tags, Tag::new);
        JsonLists.addObjects(json, "badges", badges, Tag::new);
    }
}
