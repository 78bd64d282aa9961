/*
 * Holds a city and a state as two nullable strings, serialized by Gson under "city" and "state"
 * and parcelled as two strings. Equality and hashing compare both fields and treat two nulls as
 * equal. toString joins whichever parts are present with a comma.
 */
package com.drarerio.javacore.model.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Class for holding city or state.
 */

public class CityState implements Parcelable {

    @SerializedName("city")
    private String city = null;

    @SerializedName("state")
    private String state = null;

    public CityState() {
    }

    public CityState(String city, String state) {
        this.city = city;
        this.state = state;
    }

    /**
     * Returns the city.
     *
     * @return The city.
     */
    public final String getCity() {
        return city;
    }

    /**
     * Returns the state.
     *
     * @return The state.
     */
    public final String getState() {
        return state;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(city);
        dest.writeString(state);
    }

    public static Parcelable.Creator<CityState> CREATOR = new CityStateCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CityState cityState = (CityState) o;

        // A null city matches only another null city; the same rule applies to the state on the
        // next line.
        if (city != null ? !city.equals(cityState.city) : cityState.city != null) return false;
        return !(state != null ? !state.equals(cityState.state) : cityState.state != null);

    }

    @Override
    public int hashCode() {
        // Starts from 527 (17 × 31); with both fields null the hash is 527 × 31 = 16337.
        int result = 527 + (city != null ? city.hashCode() : 0);
        result = 31 * result + (state != null ? state.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Returns null, not an empty string, when both city and state are null.
        String value = null;
        if (city != null || state != null) {
            StringBuilder sb = new StringBuilder();

            if (city != null) {
                sb.append(city);
            }
            if (state != null) {
                // The comma is added only if a non-empty city was appended: city "A" with state
                // "B" gives "A,B", and city "" with state "B" gives "B".
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(state);
            }
            value = sb.toString();
        }
        return value;
    }

    static final class CityStateCreator implements Parcelable.Creator<CityState> {
        @Override
        public CityState createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first string read is the city,
            // matching the write order.
            return new CityState(in.readString(), in.readString());
        }

        @Override
        public CityState[] newArray(int size) {
            return new CityState[size];
        }
    }
}
