/*
 * Builds and holds one saved property search, parsed from a JSON object whose keys are fixed
 * strings in the constructor. The JSON constructor fills each field on its own, so a missing key
 * or a value of the wrong shape leaves only that field at its Java default (null, 0 or 0.0) and
 * never stops the rest. Range filters for beds, square feet, baths and price come from nested
 * objects with low and high keys, and the same keys are also tried as plain strings. Property
 * types come from an array or, failing that, from a comma-separated string under vars. The
 * no-argument constructor plus the setters is the other way to fill a model.
 */
package com.drarerio.javacore.model;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
  * Provide model for a user's saved search
  *
  */
public class SearchModel {
    /**
     * Never filled by the JSON constructor and left out of toString; only setSearchVars sets it,
     * so it stays null for a model built from JSON.
     */
    private Map<String, String> searchVars;
    private String drarerioUri;
    private String sh;
    private String resultsUrl;
    private String queryHash;
    private String targetUrl;
    private String index;
    private String title;
    private String creationDate;
    private long userId;
    /**
     * The min/max range fields default to 0 when the matching low or high key is absent, so a real
     * bound of 0 cannot be told apart from no bound.
     */
    private int bedroomsMin;
    private int bedroomsMax;
    private String bedrooms;
    private String squareFeet;
    private int sqftMin;
    private int sqftMax;
    private int squareFeetIndex;
    private String bathrooms;
    private float bathroomsMin;
    private float bathroomsMax;
    private String price;
    private long priceMin;
    private long priceMax;
    private String city;
    private String state;
    private String freeText;
    /**
     * Bounding box of the search area; each edge is read separately, so a partly given box leaves
     * the missing edges at 0.0.
     */
    private double longitudeMax;
    private double longitudeMin;
    private double latitudeMax;
    private double latitudeMin;
    /**
     * Filled from the "listingtype" array, one string per element; stays null rather than empty
     * when that key is absent or not an array.
     */
    private String[] listingIds;
    /**
     * Filled from the "propertytype" array, or from the comma-separated vars "type" string when no
     * array was read.
     */
    private String[] propertyTypes;
    /**
     * Holds the raw comma-separated type string, set only when the fallback path filled
     * propertyTypes.
     */
    private String varPropType;
    private String openHouse;
    /**
     * Pipe-separated Name:value pairs covering every field except searchVars, meant for logging.
     */
    @Override
    public String toString()
    {
        return "DrarerioUri:"+ drarerioUri +
                "|Sh:"+ sh +
                "|ResultsUrl:"+ resultsUrl +
                "|QueryHash:"+ queryHash +
                "|TargetUrl:"+ targetUrl +
                "|Index:"+ index +
                "|Title:"+ title +
                "|CreationDate:"+ creationDate +
                "|UserId:"+ userId +
                "|BedroomsMin:"+ bedroomsMin +
                "|BedroomsMax:"+ bedroomsMax +
                "|Bedrooms:"+ bedrooms +
                "|SquareFeet:"+ squareFeet +
                "|SqftMin:"+ sqftMin +
                "|SqftMax:"+ sqftMax +
                "|SquareFeetIndex:"+ squareFeetIndex +
                "|Bathrooms:"+ bathrooms +
                "|BathroomsMin:"+ bathroomsMin +
                "|BathroomsMax:"+ bathroomsMax +
                "|Price:"+ price +
                "|PriceMin:"+ priceMin +
                "|PriceMax:"+ priceMax +
                "|City:"+ city +
                "|State:"+ state +
                "|FreeText:"+ freeText +
                "|LongitudeMax:"+ longitudeMax +
                "|LongitudeMin:"+ longitudeMin +
                "|LatitudeMax:"+ latitudeMax +
                "|LatitudeMin:"+ latitudeMin +
                "|ListingIds:"+ listingIds +
                "|PropertyTypes:"+ propertyTypes +
                "|VarPropType:"+ varPropType +
                "|OpenHouse:"+ openHouse;
    }

    /**
     * Leaves every field at its default; callers fill the model through the setters.
     */
    public SearchModel() {}

    /**
     * Every read sits in its own try with an empty catch, so any failure, including a null json,
     * which makes each read throw, just skips that one field. The result is never an exception,
     * only a model with fewer fields set.
     */
    public SearchModel(JSONObject json)
    {
        try { this.drarerioUri = json.getString("truliauri"); } catch(Exception ex) {};
        try { this.sh = json.getString("sh"); } catch(Exception ex) {};
        try { this.resultsUrl = json.getString("resultsurl"); } catch(Exception ex) {};
        try { this.queryHash = json.getString("queryhash"); } catch(Exception ex) {};
        try { this.targetUrl =  json.getString("targeturl"); } catch(Exception ex) {};
        try { this.index = json.getString("index"); } catch(Exception ex) {};
        try { this.title = json.getString("title"); } catch(Exception ex) {};
        try { this.creationDate = json.getString("creationdate"); } catch(Exception ex) {};
        try { this.userId = json.getLong("user_id"); } catch(Exception ex) {};
        // Reads "beds" as an object; getJSONObject is called again for each read, and has() keeps
        // an absent low or high from throwing.
        try { if (json.getJSONObject("beds").has("low")) {this.bedroomsMin = json.getJSONObject("beds").getInt("low"); }} catch(Exception ex) {};
        try { if (json.getJSONObject("beds").has("high")) {this.bedroomsMax = json.getJSONObject("beds").getInt("high"); }} catch(Exception ex) {};
        // Tries the same "beds" key as a plain string; both this and the low/high reads are
        // attempted, and whichever succeed set their fields.
        try { this.bedrooms = json.getString("beds"); } catch(Exception ex) {};
        try { this.squareFeet = json.getString("sqft"); } catch(Exception ex) {};
        try { if (json.getJSONObject("sqft").has("low")) {this.sqftMin = json.getJSONObject("sqft").getInt("low");}} catch(Exception ex) {};
        try { if (json.getJSONObject("sqft").has("high")) {this.sqftMax = json.getJSONObject("sqft").getInt("high");}} catch(Exception ex) {};
        // sqftIndex lives inside the "sqft" object next to low and high.
        try { if (json.getJSONObject("sqft").has("sqftIndex")) {this.squareFeetIndex = json.getJSONObject("sqft").getInt("sqftIndex");}} catch(Exception ex) {};
        try { this.bathrooms = json.getString("bath");} catch(Exception ex) {};
        // Bath bounds are read as strings and parsed, so "1.5" becomes 1.5f; text that
        // Float.parseFloat rejects is caught and leaves the bound at 0.
        try { if (json.getJSONObject("bath").has("low")) {this.bathroomsMin = Float.parseFloat(json.getJSONObject("bath").getString("low"));}} catch(Exception ex) {};
        try { if (json.getJSONObject("bath").has("high")) {this.bathroomsMax = Float.parseFloat(json.getJSONObject("bath").getString("high"));}} catch(Exception ex) {};
        try { this.price = json.getString("price"); } catch(Exception ex) {};
        // Price bounds are read as longs, so large prices do not overflow an int.
        try { if (json.getJSONObject("price").has("low")) {this.priceMin = json.getJSONObject("price").getLong("low");}} catch(Exception ex) {};
        try { if (json.getJSONObject("price").has("high")) {this.priceMax = json.getJSONObject("price").getLong("high");}} catch(Exception ex) {};
        // City, state and the free-text "srch" all come from the nested "location" object; each is
        // checked with has() on its own.
        try { if (json.getJSONObject("location").has("city")) {this.city = json.getJSONObject("location").getString("city");}} catch(Exception ex) {};
        try { if (json.getJSONObject("location").has("state")) {this.state = json.getJSONObject("location").getString("state");}} catch(Exception ex) {};
        try { if (json.getJSONObject("location").has("srch")) {this.freeText = json.getJSONObject("location").getString("srch");}} catch(Exception ex) {};
        try { if (json.getJSONObject("longitude").has("high")) {this.longitudeMax = json.getJSONObject("longitude").getDouble("high");}} catch(Exception ex) {};
        try { if (json.getJSONObject("longitude").has("low")) {this.longitudeMin = json.getJSONObject("longitude").getDouble("low");}} catch(Exception ex) {};
        try { if (json.getJSONObject("latitude").has("high")) {this.latitudeMax = json.getJSONObject("latitude").getDouble("high");}} catch(Exception ex) {};
        try { if (json.getJSONObject("latitude").has("low")) {this.latitudeMin = json.getJSONObject("latitude").getDouble("low");}} catch(Exception ex) {};

        // Each element is turned into a string with toString, so numeric entries 3 and 7 become
        // "3" and "7".
        JSONArray jsonArray = null;
        try {
            jsonArray = json.getJSONArray("listingtype");
            int numElements = jsonArray.length();
            this.listingIds = new String[numElements];
            for (int i = 0; i < numElements; i++) {
                this.listingIds[i] = jsonArray.get(i).toString();
            }
        } catch (Exception ex) {};


        // An empty "propertytype" array gives an empty, non-null propertyTypes, which keeps the
        // fallback below from running.
        JSONArray proptypeJson = null;
        try {
            proptypeJson = json.getJSONArray("propertytype");
            int numElements = proptypeJson.length();
            this.propertyTypes = new String[numElements];
            for (int i = 0; i < numElements; i++) {
                this.propertyTypes[i] = proptypeJson.get(i).toString();
            }
        } catch (Exception ex) {};

        // Fall back to the comma-separated "type" var when no property type array was given
        String commaSepPropTypes = null;
        // Must run after the propertytype block, because it only acts when that block left
        // propertyTypes null.
        try
        {
            // When the array was read, vars "type" is ignored and varPropType stays null.
            if (this.propertyTypes == null && json.getJSONObject("vars").has("type"))
            {
                commaSepPropTypes = json.getJSONObject("vars").getString("type");
                this.varPropType = commaSepPropTypes;
                if (commaSepPropTypes != null) {
                    // split does not trim, so "house,condo" gives ["house", "condo"] but "house,
                    // condo" keeps the leading space in " condo".
                    this.propertyTypes = commaSepPropTypes.split(",");
                }
            }
        } catch (Exception ex) {};

        // Read from vars whatever path set the property types.
        try { if (json.getJSONObject("vars").has("oh")) {this.openHouse = json.getJSONObject("vars").getString("oh");}} catch(Exception ex) {};
    }

    public Map<String, String> getSearchVars() {
        return searchVars;
    }

    public void setSearchVars(Map<String, String> searchVars) {
        this.searchVars = searchVars;
    }

    public String getDrarerioUri() {
        return drarerioUri;
    }

    public void setDrarerioUri(String drarerioUri) {
        this.drarerioUri = drarerioUri;
    }

    public String getSh() {
        return sh;
    }

    public void setSh(String sh) {
        this.sh = sh;
    }

    public String getResultsUrl() {
        return resultsUrl;
    }

    public void setResultsUrl(String resultsUrl) {
        this.resultsUrl = resultsUrl;
    }

    public String getQueryHash() {
        return queryHash;
    }

    public void setQueryHash(String queryHash) {
        this.queryHash = queryHash;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getBedroomsMin() {
        return bedroomsMin;
    }

    public void setBedroomsMin(int bedroomsMin) {
        this.bedroomsMin = bedroomsMin;
    }

    public int getBedroomsMax() {
        return bedroomsMax;
    }

    public void setBedroomsMax(int bedroomsMax) {
        this.bedroomsMax = bedroomsMax;
    }

    public String getBedrooms() {
        return bedrooms;
    }

    public void setBedrooms(String bedrooms) {
        this.bedrooms = bedrooms;
    }

    public String getSquareFeet() {
        return squareFeet;
    }

    public void setSquareFeet(String squareFeet) {
        this.squareFeet = squareFeet;
    }

    public int getSqftMin() {
        return sqftMin;
    }

    public void setSqftMin(int sqftMin) {
        this.sqftMin = sqftMin;
    }

    public int getSqftMax() {
        return sqftMax;
    }

    public void setSqftMax(int sqftMax) {
        this.sqftMax = sqftMax;
    }

    public int getSquareFeetIndex() {
        return squareFeetIndex;
    }

    public void setSquareFeetIndex(int squareFeetIndex) {
        this.squareFeetIndex = squareFeetIndex;
    }

    public String getBathrooms() {
        return bathrooms;
    }

    public void setBathrooms(String bathrooms) {
        this.bathrooms = bathrooms;
    }

    public float getBathroomsMin() {
        return bathroomsMin;
    }

    public void setBathroomsMin(float bathroomsMin) {
        this.bathroomsMin = bathroomsMin;
    }

    public float getBathroomsMax() {
        return bathroomsMax;
    }

    public void setBathroomsMax(float bathroomsMax) {
        this.bathroomsMax = bathroomsMax;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public long getPriceMin() {
        return priceMin;
    }

    public void setPriceMin(long priceMin) {
        this.priceMin = priceMin;
    }

    public long getPriceMax() {
        return priceMax;
    }

    public void setPriceMax(long priceMax) {
        this.priceMax = priceMax;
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

    public String getFreeText() {
        return freeText;
    }

    public void setFreeText(String freeText) {
        this.freeText = freeText;
    }

    public double getLongitudeMax() {
        return longitudeMax;
    }

    public void setLongitudeMax(double longitudeMax) {
        this.longitudeMax = longitudeMax;
    }

    public double getLongitudeMin() {
        return longitudeMin;
    }

    public void setLongitudeMin(double longitudeMin) {
        this.longitudeMin = longitudeMin;
    }

    public double getLatitudeMax() {
        return latitudeMax;
    }

    public void setLatitudeMax(double latitudeMax) {
        this.latitudeMax = latitudeMax;
    }

    public double getLatitudeMin() {
        return latitudeMin;
    }

    public void setLatitudeMin(double latitudeMin) {
        this.latitudeMin = latitudeMin;
    }

    public String[] getListingIds() {
        return listingIds;
    }

    public void setListingIds(String[] listingIds) {
        this.listingIds = listingIds;
    }

    /**
     * Returns the field's own array, so changing its elements changes this model.
     */
    public String[] getPropertyTypes() {
        return propertyTypes;
    }

    public void setPropertyTypes(String[] propertyTypes) {
        this.propertyTypes = propertyTypes;
    }

    public String getVarPropType() {
        return varPropType;
    }

    public void setVarPropType(String varPropType) {
        this.varPropType = varPropType;
    }

    public String getOpenHouse() {
        return openHouse;
    }

    public void setOpenHouse(String openHouse) {
        this.openHouse = openHouse;
    }
}
