/*
 * Holds the criteria of a saved search and carries them between Android components as a
 * Parcelable. A Search is built empty, from a title, from a JSON object whose keys fill the fields
 * one at a time, or from a Parcel through CREATOR. writeToParcel and the Parcel constructor handle
 * the same fields in the same fixed order, writing null numbers as 0 or NaN, which is why several
 * getters report 0 as null. Fields whose JSON keys are absent stay null.
 */
package com.drarerio.android.listing;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Search implements Parcelable {

    private String drarerioUri;
    private String sh;
    private String resultsUrl;
    private String queryHash;
    private String targetUrl;
    private String index;
    private String title;
    private String creationDate;
    private String city;
    private String state;
    /**
     * bedrooms, squareFeet, bathrooms and price hold the whole JSON value of their keys as text.
     * The Min/Max fields below hold the low and high entries read from the same keys as objects.
     */
    private String bedrooms;
    private String squareFeet;
    private String bathrooms;
    private String price;
    private String datePushed;
    private String previousPriceDate;
    private String previousPriceChangePercent;
    private String openHouse;
    private String freeText;
    private Integer bedroomsMax;
    private Integer bedroomsMin;
    /**
     * Read from the sqftIndex entry of the sqft object.
     */
    private Integer squareFeetIndex;
    private Integer sqftMax;
    private Integer sqftMin;
    private Float bathroomsMax;
    private Float bathroomsMin;
    private Long userId;
    private Long priceMax;
    private Long priceMin;
    private Double latitudeMax;
    private Double latitudeMin;
    private Double longitudeMax;
    private Double longitudeMin;
    /**
     * Filled from JSON arrays, or for property types from a comma-separated string. Both come back
     * from a parcel as empty arrays when they were null.
     */
    private String[] listingIds;
    private String[] propertyTypes;
    /**
     * The raw comma-separated type string from vars. It is set only when propertytype could not be
     * read as an array.
     */
    private String varPropType;
    private Map<String, String> searchVars;

    /**
     * Lets the framework rebuild a Search from a Parcel, for example when one is passed in a
     * Bundle. newArray sizes the typed arrays the framework asks for.
     */
    public static final Parcelable.Creator<Search> CREATOR = new Parcelable.Creator<Search>() {
        public Search createFromParcel(Parcel in) {
            return new Search(in);
        }

        public Search[] newArray(int size) {
            return new Search[size];
        }
    };

    /**
     * Leaves every field null.
     */
    public Search() {

    }

    /**
     * Sets only the title; every other field stays null.
     */
    public Search(String _title) {
        this.title = _title;
    }

    /**
     * Each key is read in its own try block, so a missing key or a value of the wrong type leaves
     * only that field null while the rest still parse. For example, an object holding only a title
     * gives a Search whose other fields are all null.
     */
    public Search(JSONObject obj) {

        try {
            this.drarerioUri = obj.getString("truliauri");
        } catch (Exception e) {

        }
        try {
            this.sh = obj.getString("sh");
        } catch (Exception e) {

        }
        try {
            this.resultsUrl = obj.getString("resultsurl");
        } catch (Exception e) {

        }
        try {
            this.queryHash = obj.getString("queryhash");
        } catch (Exception e) {

        }
        try {
            this.targetUrl = obj.getString("targeturl");
        } catch (Exception e) {

        }
        try {
            this.index = obj.getString("index");
        } catch (Exception e) {

        }
        try {
            this.title = obj.getString("title");
        } catch (Exception e) {

        }
        try {
            this.creationDate = obj.getString("creationdate");
        } catch (Exception e) {

        }
        try {
            // userId stays null when user_id is missing or cannot be read as a long.
            this.userId = obj.getLong("user_id");
        } catch (Exception e) {

        }
        try {
            // beds is read as an object here and as text below. Only the low and high entries that
            // are present set the bounds, so {"low":2} sets bedroomsMin to 2 and leaves
            // bedroomsMax null.
            if (obj.getJSONObject("beds").has("low")) {
                this.bedroomsMin = obj.getJSONObject("beds").getInt("low");
            }
        } catch (Exception e) {

        }

        try {
            if (obj.getJSONObject("beds").has("high")) {
                this.bedroomsMax = obj.getJSONObject("beds").getInt("high");
            }
        } catch (Exception e) {

        }

        try {
            // Keeps the whole beds value as text, alongside the bounds parsed above.
            this.bedrooms = obj.getString("beds");
        } catch (Exception e) {

        }
        try {
            this.squareFeet = obj.getString("sqft");
        } catch (Exception e) {

        }
        try {
            if (obj.getJSONObject("sqft").has("low")) {
                this.sqftMin = obj.getJSONObject("sqft").getInt("low");
            }
        } catch (Exception e) {

        }

        try {
            if (obj.getJSONObject("sqft").has("high")) {
                this.sqftMax = obj.getJSONObject("sqft").getInt("high");
            }
        } catch (Exception e) {

        }

        try {
            if (obj.getJSONObject("sqft").has("sqftIndex")) {
                this.squareFeetIndex = obj.getJSONObject("sqft").getInt("sqftIndex");
            }
        } catch (Exception e) {

        }
        try {
            this.bathrooms = obj.getString("bath");
        } catch (Exception e) {

        }
        try {
            // Bath bounds are read as strings and then parsed, so both 1.5 and "1.5" give 1.5f. A
            // non-numeric entry throws NumberFormatException, which is caught, and the bound stays
            // null.
            if (obj.getJSONObject("bath").has("low")) {
                this.bathroomsMin = Float.parseFloat(obj.getJSONObject("bath").getString("low"));
            }
        } catch (Exception e) {

        }

        try {
            if (obj.getJSONObject("bath").has("high")) {
                this.bathroomsMax = Float.parseFloat(obj.getJSONObject("bath").getString("high"));
            }
        } catch (Exception e) {

        }
        try {
            this.price = obj.getString("price");
        } catch (Exception e) {

        }
        try {
            // If price is plain text rather than an object, getJSONObject throws and both bounds
            // stay null, while the price field above still holds the text.
            if (obj.getJSONObject("price").has("low")) {
                this.priceMin = obj.getJSONObject("price").getLong("low");
            }
        } catch (Exception e) {

        }

        try {
            if (obj.getJSONObject("price").has("high")) {
                this.priceMax = obj.getJSONObject("price").getLong("high");
            }
        } catch (Exception e) {

        }
        try {
            // City, state and the free text under srch all come from the nested location object.
            // Each is set only when its own entry is present.
            if (obj.getJSONObject("location").has("city")) {
                this.city = obj.getJSONObject("location").getString("city");
            }
        } catch (Exception e) {

        }

        try {
            if (obj.getJSONObject("location").has("state")) {
                this.state = obj.getJSONObject("location").getString("state");
            }
        } catch (Exception e) {

        }

        try {
            if (obj.getJSONObject("location").has("srch")) {
                this.freeText = obj.getJSONObject("location").getString("srch");
            }
        } catch (Exception e) {

        }

        try {
            // The four coordinate bounds come from the longitude and latitude objects, each with
            // high and low entries.
            if (obj.getJSONObject("longitude").has("high")) {
                this.longitudeMax = obj.getJSONObject("longitude").getDouble("high");
            }
        } catch (Exception e) {

        }
        try {
            if (obj.getJSONObject("longitude").has("low")) {
                this.longitudeMin = obj.getJSONObject("longitude").getDouble("low");
            }
        } catch (Exception e) {

        }
        try {
            if (obj.getJSONObject("latitude").has("high")) {
                this.latitudeMax = obj.getJSONObject("latitude").getDouble("high");
            }
        } catch (Exception e) {

        }
        try {
            if (obj.getJSONObject("latitude").has("low")) {
                this.latitudeMin = obj.getJSONObject("latitude").getDouble("low");
            }
        } catch (Exception e) {

        }

        try {
            // Each element is stored through toString, so a number such as 12 becomes "12". If the
            // array is missing, listingIds stays null.
            JSONArray listingtype = obj.getJSONArray("listingtype");
            int listingLen = listingtype.length();
            this.listingIds = new String[listingLen];

            for (int i = 0; i < listingLen; i++) {
                this.listingIds[i] = listingtype.get(i).toString();
            }
        } catch (Exception e) {

        }
        try {
            // Same conversion as listingtype. A missing array leaves propertyTypes null, which
            // triggers the vars fallback below.
            JSONArray proptype = obj.getJSONArray("propertytype");
            int propLen = proptype.length();
            this.propertyTypes = new String[propLen];

            for (int i = 0; i < propLen; i++) {
                this.propertyTypes[i] = proptype.get(i).toString();
            }
        } catch (Exception e) {

        }
        // vars has the type, but in comma seperated list rather than proper json array
        try {
            // only check for this if the propertyTypes parse above failed
            if(propertyTypes==null){
                // Runs only when propertytype was absent or not an array. A type value of "a,b"
                // gives propertyTypes {"a","b"}. Unlike the other reads, a failure here, such as a
                // missing vars object, prints a stack trace.
                if(obj.getJSONObject("vars").has("type")){
                    this.varPropType = obj.getJSONObject("vars").getString("type");
                    // now we have to split it...
                    if(varPropType!=null)
                        propertyTypes = varPropType.split(",");        
                }  
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // The open-house value also comes from vars, whether or not the type fallback above
            // ran.
            if (obj.getJSONObject("vars").has("oh")) {
                this.openHouse = obj.getJSONObject("vars").getString("oh");
            }
        } catch (Exception e) {

        }

    }

    /**
     * @return the listings
     */
    public String[] getListingIds() {
        return this.listingIds;
    }

    /**
     * @param ids the listing ids to set
     */
    public void setListingIds(String[] ids) {
        this.listingIds = ids;
    }

    /**
     * @return the property types
     */
    public String[] getPropertyTypes() {
        return this.propertyTypes;
    }

    /**
     * @param propertyTypes the property types to set
     */
    public void setPropertyTypes(String[] propertyTypes) {
        this.propertyTypes = propertyTypes;
    }

    /**
     * @return the drarerioUri
     */
    public String getDrarerioURI() {
        return this.drarerioUri;
    }

    /**
     * @param drarerioUri the drarerioUri to set
     */
    public void setDrarerioURI(String drarerioUri) {
        this.drarerioUri = drarerioUri;
    }

    /**
     * @return the sh
     */
    public String getSh() {
        return this.sh;
    }

    /**
     * @param sh the sh to set
     */
    public void setSh(String sh) {
        this.sh = sh;
    }

    /**
     * @return the bedrooms
     */
    public String getBedrooms() {
        return this.bedrooms;
    }

    /**
     * @param bedrooms the bedrooms to set
     */
    public void setBedrooms(String bedrooms) {
        this.bedrooms = bedrooms;
    }

    /**
     * @return the maximum bedroom count
     */
    public Integer getBedroomsMax() {
        // A stored 0, whether it came from JSON or from a parcel, returns null here, so callers
        // see 0 and unset as the same.
        return bedroomsMax == null || bedroomsMax == 0 ? null : bedroomsMax;
    }

    /**
     * @param bedrooms the maximum bedrooms to set
     */
    public void setBedroomsMax(Integer bedrooms) {
        this.bedroomsMax = bedrooms;
    }

    /**
     * @return the minimum bedroom count
     */
    public Integer getBedroomsMin() {
        return bedroomsMin == null || bedroomsMin == 0 ? null : bedroomsMin;
    }

    /**
     * @param bedrooms the minimum count to set
     */
    public void setBedroomsMin(Integer bedrooms) {
        this.bedroomsMin = bedrooms;
    }

    /**
     * @return the openHouse param
     */
    public String getOpenHouse() {
        return this.openHouse;
    }

    /**
     * @param openHouse the openHouse param to set
     */
    public void setOpenHouse(String openHouse) {
        this.openHouse = openHouse;
    }

    /**
     * @return the squareFeet
     */
    public String getSquareFeet() {
        return this.squareFeet;
    }

    /**
     * @param squareFeet the squareFeet to set
     */
    public void setSquareFeet(String squareFeet) {
        this.squareFeet = squareFeet;
    }

    /**
     * @return the sqftMax
     */
    public Integer getSquareFeetMax() {
        return sqftMax == null || sqftMax == 0 ? null : sqftMax;
    }

    /**
     * @param squareFeet the max square feet to set
     */
    public void setSquareFeetMax(Integer squareFeet) {
        this.sqftMax = squareFeet;
    }

    /**
     * @return the minimum square feet count
     */
    public Integer getSquareFeetMin() {
        return sqftMin == null || sqftMin == 0 ? null : sqftMin;
    }

    /**
     * @param squareFeet the min square feet to set
     */
    public void setSquareFeetMin(Integer squareFeet) {
        this.sqftMin = squareFeet;
    }

    /**
     * @return the squareFeetIndex
     */
    public Integer getSquareFeetIndex() {
        // The index follows the same rule, so an index of 0 reads as null.
        return squareFeetIndex == null || squareFeetIndex == 0 ? null : squareFeetIndex;
    }

    /**
     * @param squareFeetIndex the squareFeetIndex to set
     */
    public void setSquareFeetIndex(Integer squareFeetIndex) {
        this.squareFeetIndex = squareFeetIndex;
    }

    /**
     * @return the bathrooms
     */
    public String getBathrooms() {
        return this.bathrooms;
    }

    /**
     * @param bathrooms the bathrooms to set
     */
    public void setBathrooms(String bathrooms) {
        this.bathrooms = bathrooms;
    }

    /**
     * @return the bathroomsMax
     */
    public Float getBathroomsMax() {
        // The Float is unboxed for the comparison, so 0.0f equals 0 and a bound of 0.0 bathrooms
        // reads as null.
        return bathroomsMax == null || bathroomsMax == 0 ? null : bathroomsMax;
    }

    /**
     * @param bathroomsMax the bathroomsMax to set
     */
    public void setBathroomsMax(Float bathroomsMax) {
        this.bathroomsMax = bathroomsMax;
    }

    /**
     * @return the bathroomsMin
     */
    public Float getBathroomsMin() {
        return bathroomsMin == null || bathroomsMin == 0 ? null : bathroomsMin;
    }

    /**
     * @param bathroomsMin the bathroomsMin to set
     */
    public void setBathroomsMin(Float bathroomsMin) {
        this.bathroomsMin = bathroomsMin;
    }

    /**
     * @return the userId
     */
    public Long getUserId() {
        return this.userId;
    }

    /**
     * @param userId the userId to set
     */
    public void setUserId(Long userId) {
        this.userId = userId;
    }

    /**
     * @return the price
     */
    public String getPrice() {
        return this.price;
    }

    /**
     * @param price the price to set
     */
    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * @return the priceMax
     */
    public Long getPriceMax() {
        // Like the bed, sqft and bath bounds, 0 counts as unset, since a null price bound comes
        // back as 0 after a parcel round trip. userId also comes back as 0.
        return priceMax == null || priceMax == 0 ? null : priceMax;
    }

    /**
     * @param priceMax the priceMax to set
     */
    public void setPriceMax(Long priceMax) {
        this.priceMax = priceMax;
    }

    /**
     * @return the priceMin
     */
    public Long getPriceMin() {
        // Returns the stored value unchanged, so a null minimum read back from a parcel appears as
        // 0 rather than null.
        return this.priceMin;
    }

    /**
     * @param priceMin the priceMin to set
     */
    public void setPriceMin(Long priceMin) {
        this.priceMin = priceMin;
    }

    /**
     * @return the previousPriceChangePercent
     */
    public String getPreviousPriceChangePercent() {
        return previousPriceChangePercent;
    }

    /**
     * @param previousPriceChangePercent the previousPriceChangePercent to set
     */
    public void setPreviousPriceChangePercent(String previousPriceChangePercent) {
        this.previousPriceChangePercent = previousPriceChangePercent;
    }

    /**
     * @return the city
     */
    public String getCity() {
        return this.city;
    }

    /**
     * @param city the city to set
     */
    public void setCity(String city) {
        this.city = city;
    }

    /**
     * @return the state
     */
    public String getState() {
        return this.state;
    }

    /**
     * @param state the state to set
     */
    public void setState(String state) {
        this.state = state;
    }

    public String getPreviousPriceDate() {
        return this.previousPriceDate;
    }

    public void setPreviousPriceDate(String previousPriceDate) {
        this.previousPriceDate = previousPriceDate;
    }

    /**
     * Returns the value read from the index key.
     */
    public String getIndexType() {
        return index;
    }

    public void setIndexType(String type) {
        index = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return the freeText
     */
    public String getFreeText() {
        return freeText;
    }

    /**
     * @param freeText the freeText to set
     */
    public void setFreeText(String freeText) {
        this.freeText = freeText;
    }

    /**
     * @return the maximum latitude for the search result
     */
    public Double getLatitudeMax() {
        return latitudeMax;
    }

    /**
     * @param latitudeMax the latitudeMax to set
     */
    public void setLatitudeMax(Double latitudeMax) {
        this.latitudeMax = latitudeMax;
    }

    /**
     * @return the maximum longitude of search
     */
    public Double getLongitudeMax() {
        return longitudeMax;
    }

    /**
     * @param longitudeMax the longitudeMax to set
     */
    public void setLongitudeMax(Double longitudeMax) {
        this.longitudeMax = longitudeMax;
    }

    /**
     * @return the latitudeMin
     */
    public Double getLatitudeMin() {
        return latitudeMin;
    }

    /**
     * @param latitudeMin the latitudeMin to set
     */
    public void setLatitudeMin(Double latitudeMin) {
        this.latitudeMin = latitudeMin;
    }

    /**
     * @return the longitudeMin
     */
    public Double getLongitudeMin() {
        return longitudeMin;
    }

    /**
     * @param longitudeMin the longitudeMin to set
     */
    public void setLongitudeMin(Double longitudeMin) {
        this.longitudeMin = longitudeMin;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Strings are written first, in field order. writeString accepts null and readString
        // returns it, so string fields come back null after a round trip.
        out.writeString(this.drarerioUri);
        out.writeString(this.sh);
        out.writeString(this.resultsUrl);
        out.writeString(this.queryHash);
        out.writeString(this.targetUrl);
        out.writeString(this.index);
        out.writeString(this.title);
        out.writeString(this.creationDate);
        out.writeString(this.city);
        out.writeString(this.state);
        out.writeString(this.bedrooms);
        out.writeString(this.squareFeet);
        out.writeString(this.bathrooms);
        out.writeString(this.price);
        out.writeString(this.datePushed);
        out.writeString(this.previousPriceDate);
        out.writeString(this.previousPriceChangePercent);
        out.writeString(this.openHouse);
        out.writeString(this.freeText);

        // Parcel has no null for primitives, so a null number is written as 0, or as NaN for the
        // coordinates.
        if (this.bedroomsMax != null)
            out.writeInt(this.bedroomsMax);
        else
            out.writeInt(0);

        if (this.bedroomsMin != null)
            out.writeInt(this.bedroomsMin);
        else
            out.writeInt(0);

        if (this.squareFeetIndex != null)
            out.writeInt(this.squareFeetIndex);
        else
            out.writeInt(0);

        if (this.sqftMax != null)
            out.writeInt(this.sqftMax);
        else
            out.writeInt(0);

        if (this.sqftMin != null)
            out.writeInt(this.sqftMin);
        else
            out.writeInt(0);

        if (this.bathroomsMax != null)
            out.writeFloat(this.bathroomsMax);
        else
            out.writeFloat(0f);

        if (this.bathroomsMin != null)
            out.writeFloat(this.bathroomsMin);
        else
            out.writeFloat(0f);

        if (this.userId != null)
            out.writeLong(this.userId);
        else
            out.writeLong(0);

        if (this.priceMax != null)
            out.writeLong(this.priceMax);
        else
            out.writeLong(0);

        if (this.priceMin != null)
            out.writeLong(this.priceMin);
        else
            out.writeLong(0);

        // NaN marks a missing coordinate because 0 is a valid latitude or longitude.
        // readNullableDouble turns it back into null, so a coordinate whose real value is NaN also
        // comes back as null.
        if (this.latitudeMax != null)
            out.writeDouble(this.latitudeMax);
        else
            out.writeDouble(Double.NaN);

        if (this.latitudeMin != null)
            out.writeDouble(this.latitudeMin);
        else
            out.writeDouble(Double.NaN);

        if (this.longitudeMax != null)
            out.writeDouble(this.longitudeMax);
        else
            out.writeDouble(Double.NaN);

        if (this.longitudeMin != null)
            out.writeDouble(this.longitudeMin);
        else
            out.writeDouble(Double.NaN);

        // A null array is written as an empty one, so after reading, getListingIds and
        // getPropertyTypes return an empty array rather than null.
        if (this.listingIds != null)
            out.writeStringArray(this.listingIds);
        else
            out.writeStringArray(new String[0]);

        if (this.propertyTypes != null)
            out.writeStringArray(this.propertyTypes);
        else
            out.writeStringArray(new String[0]);
    }

    /**
     * This mirrors writeToParcel, so the two must change together. Numeric fields other than the
     * coordinates never come back null, only 0.
     */
    public Search(Parcel in) {
        drarerioUri = in.readString();
        sh = in.readString();
        resultsUrl = in.readString();
        queryHash = in.readString();
        targetUrl = in.readString();
        index = in.readString();
        title = in.readString();
        creationDate = in.readString();
        city = in.readString();
        state = in.readString();
        bedrooms = in.readString();
        squareFeet = in.readString();
        bathrooms = in.readString();
        price = in.readString();
        datePushed = in.readString();
        previousPriceDate = in.readString();
        previousPriceChangePercent = in.readString();
        openHouse = in.readString();
        freeText = in.readString();
        // The primitive reads are boxed here, so these fields are never null after reading. For
        // example, a missing bedroomsMax comes back as 0, and its getter maps that to null.
        bedroomsMax = in.readInt();
        bedroomsMin = in.readInt();
        squareFeetIndex = in.readInt();
        sqftMax = in.readInt();
        sqftMin = in.readInt();
        bathroomsMax = in.readFloat();
        bathroomsMin = in.readFloat();
        userId = in.readLong();
        priceMax = in.readLong();
        priceMin = in.readLong();
        // Only the coordinates are read back through a helper that can yield null.
        latitudeMax = readNullableDouble(in);
        latitudeMin = readNullableDouble(in);
        longitudeMax = readNullableDouble(in);
        longitudeMin = readNullableDouble(in);
        // Returns the arrays written above, which may be empty but never null.
        listingIds = in.createStringArray();
        propertyTypes = in.createStringArray();
    }

    /**
     * Maps the NaN written for a null coordinate back to null. Any other value, for example 37.5,
     * is boxed and returned.
     */
    private static Double readNullableDouble(Parcel in) {
        double value = in.readDouble();
        return Double.isNaN(value) ? null : value;
    }
}
