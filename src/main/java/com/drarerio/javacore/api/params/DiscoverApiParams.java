package com.drarerio.javacore.api.params;

import android.os.Parcel;
import android.os.Parcelable;

public class DiscoverApiParams implements Parcelable, ApiParams {

    public static final Creator<DiscoverApiParams> CREATOR = new DiscoverApiParamsCreator();

    private double latitude;
    private double longitude;
    private String city;
    private String state;
    private String price;
    private int limit;
    private int offset;
    private String group;
    private String propertyType;
    private String urlHash;

    public final void setUrlHash(String urlHash) {
        this.urlHash = urlHash;
    }

    public final String getUrlHash() {
        return this.urlHash;
    }

    /**
     * @return the city
     */
    public final String getCity() {
        return this.city;
    }

    /**
     * @param city the city to set
     */
    public final void setCity(String city) {
        this.city = city;
    }

    /**
     * @return the state
     */
    public final String getState() {
        return this.state;
    }

    /**
     * @param state the state to set
     */
    public final void setState(String state) {
        this.state = state;
    }

    /**
     * @return the price
     */
    public final String getPrice() {
        return this.price;
    }

    /**
     * @param price the price to set
     */
    public final void setPrice(String price) {
        this.price = price;
    }

    /**
     * @return the propertyType
     */
    public final String getPropertyType() {
        return this.propertyType;
    }

    /**
     * @param propertyType the propertyType to set
     */
    public final void setPropertyType(String propertyType) {
        this.propertyType = propertyType;
    }

    /**
     * @return the group
     */
    public final String getGroup() {
        return this.group;
    }

    /**
     * @param group the group to set
     */
    public final void setGroup(String group) {
        this.group = group;
    }

    /**
     * @return the limit
     */
    public final int getLimit() {
        return this.limit;
    }

    /**
     * @param limit the limit to set
     */
    public final void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * @return the offset
     */
    public final int getOffset() {
        return this.offset;
    }

    /**
     * @param offset the offset to set
     */
    public final void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * @return the latitude
     */
    public final double getLatitude() {
        return this.latitude;
    }

    /**
     * @param latitude the latitude to set
     */
    public final void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * @return the longitude
     */
    public final double getLongitude() {
        return this.longitude;
    }

    /**
     * @param longitude the longitude to set
     */
    public final void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A reader must take the fields in this exact order: two doubles, six strings, then limit
        // and offset. Any reorder shifts every later value.
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(price);
        dest.writeString(propertyType);
        dest.writeString(group);
        dest.writeString(urlHash);
        dest.writeInt(limit);
        dest.writeInt(offset);
    }

    /**
     * Determines whether the given parameters match this instance based on city, state,
     * property type, latitude and longitude
     *
     * @param other other instance
     * @return true if other matches this instance, false if otherwise
     */
    public final boolean matchesParams(DiscoverApiParams other) {

        // A null other never matches.
        boolean matches = false;
        if (other != null) {

            // This class overrides no equals, so this is true only for the same instance.
            if (other.equals(this)) {
                matches = true;

            } else {
                // Price, group, limit, offset and urlHash are ignored, so two pages of the same
                // search (offset 0 and offset 20) match. Coordinates are compared with == and must
                // be exactly equal: 0.0 equals -0.0, and a NaN coordinate never matches another
                // instance.
                matches = (this.city != null ? this.city.equals(other.city) : other.city == null) &&
                        (this.state != null ? this.state.equals(other.state) : other.state == null) &&
                        (this.propertyType != null ? this.propertyType.equals(other.propertyType) : other.propertyType == null) &&
                        this.latitude == other.latitude &&
                        this.longitude == other.longitude;
            }
        }

        return matches;
    }

	static final class DiscoverApiParamsCreator implements Parcelable.Creator<DiscoverApiParams> {
		@Override
		public DiscoverApiParams createFromParcel(Parcel in) {
			DiscoverApiParams params = new DiscoverApiParams();
			params.setLatitude(in.readDouble());
			params.setLongitude(in.readDouble());
			params.setCity(in.readString());
			params.setState(in.readString());
			params.setPrice(in.readString());
			params.setPropertyType(in.readString());
			params.setGroup(in.readString());
			params.setUrlHash(in.readString());
			params.setLimit(in.readInt());
			params.setOffset(in.readInt());
			return params;
		}

		@Override
		public DiscoverApiParams[] newArray(int size) {
			return new DiscoverApiParams[size];
		}
	}
}
