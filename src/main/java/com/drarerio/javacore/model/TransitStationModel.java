/*
 * Models a transit station and its location area, built from JSON and carried across components as
 * a Parcelable. Each station owns a nested StationLocation, which holds coordinates and an
 * optional radius area. Stations count as equal based only on that location, so a Set or Map keyed
 * by stations merges entries that share coordinates and area. Each type's writeToParcel and Parcel
 * constructor must keep the same field order.
 */
package com.drarerio.javacore.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class TransitStationModel implements Parcelable {

    private String id;
    private String name;
    private String imgUri;
    private String system;
    private StationLocation location;

    /**
     * These keys are for DataMap entries and are not used by the code in this class.
     */
    public static final String DATA_MAP_KEY_STATION_ID = "data_map_key_station_id";
    public static final String DATA_MAP_KEY_STATION_NAME = "data_map_key_station_disp_name";
    public static final String DATA_MAP_KEY_STATION_IMG_URI = "data_map_key_station_img_uri";
    public static final String DATA_MAP_KEY_STATION_SYSTEM = "data_map_key_station_system";
    public static final String DATA_MAP_KEY_STATION_LOCATION = "data_map_key_station_location";

    public static final Parcelable.Creator<TransitStationModel> CREATOR = new TransitStationModelCreator();

    public TransitStationModel(JSONObject station) {
        id = station.optString("id");
        name = station.optString("name");
        JSONObject imgUri = station.optJSONObject("imgUri");
        if (imgUri != null) {
            // Only the "2x" variant is kept; imgUri stays null when the station has no "imgUri"
            // object.
            this.imgUri = imgUri.optString("2x");
        }
        system = station.optString("systemId");
        JSONObject locationJson = station.optJSONObject("location");
        // The JSON constructor always creates a location; a missing "location" object gives one
        // built from an empty JSONObject, with NaN coordinates and no area.
        location = new StationLocation(locationJson != null ? locationJson : new JSONObject());
    }

    protected TransitStationModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        imgUri = in.readString();
        system = in.readString();
        location = in.readParcelable(StationLocation.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(imgUri);
        dest.writeString(system);
        dest.writeParcelable(location, flags);
    }

    // Stations are compared by their location only.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TransitStationModel that = (TransitStationModel) o;
        // For example, two stations with different names but identical location fields are equal;
        // hashCode follows the same rule, so the two methods must change together.
        if (this.location != null) {
            return this.location.equals(that.location);
        } else {
            return that.location == null;
        }
    }

    @Override
    public int hashCode() {
        // Derived only from location, so stations that are equal under equals get the same hash.
        return location != null ? location.hashCode() : 0;
    }

    public final String getName() {
        return name;
    }

    public final String getImgUri() {
        return imgUri;
    }

    public final StationLocation getLocation() {
        return location;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A point plus an optional area; radius and unit come from "area.radius", and type comes from
     * "area".
     */
    public static class StationLocation implements Parcelable {
        double latitude;
        double longitude;
        long radius;
        String unit;
        String type;

        public static final String DATA_MAP_KEY_STATION_LAT = "data_map_key_station_lat";
        public static final String DATA_MAP_KEY_STATION_LONG = "data_map_key_station_long";
        public static final String DATA_MAP_KEY_STATION_RADIUS = "data_map_key_station_radius";
        public static final String DATA_MAP_KEY_STATION_RADIUS_UNIT = "data_map_key_station_radius_unit";
        public static final String DATA_MAP_KEY_STATION_AREA_TYPE = "data_map_key_station_area_type";

        public static final Creator<StationLocation> CREATOR = new StationLocationCreator();

        public StationLocation(JSONObject location) {
            // optDouble returns NaN when the key is missing or is not a number, so coordinates can
            // be NaN.
            latitude = location.optDouble("latitude");
            longitude = location.optDouble("longitude");
            JSONObject area = location.optJSONObject("area");
            if (area != null) {
                JSONObject radius = area.optJSONObject("radius");
                if (radius != null) {
                    // optLong gives 0 for a missing "length". If "area" or "radius" is absent,
                    // radius stays 0 and unit stays null; if "area" exists but has no "type", type
                    // becomes "".
                    this.radius = radius.optLong("length");
                    unit = radius.optString("units");
                }
                type = area.optString("type");
            }
        }

        public StationLocation(Parcel in) {
            latitude = in.readDouble();
            longitude = in.readDouble();
            radius = in.readLong();
            unit = in.readString();
            type = in.readString();
        }

        public final double getLatitude() {
            return latitude;
        }

        public final double getLongitude() {
            return longitude;
        }

        public final long getRadius() {
            return radius;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            StationLocation location = (StationLocation) o;
            // Double.compare is used instead of ==, so two NaN coordinates count as equal and 0.0
            // differs from -0.0, which matches the doubleToLongBits values used in hashCode.
            if (Double.compare(location.latitude, latitude) != 0) return false;
            if (Double.compare(location.longitude, longitude) != 0) return false;
            if (radius != location.radius) return false;
            if (unit != null ? !unit.equals(location.unit) : location.unit != null) return false;
            return type != null ? type.equals(location.type) : location.type == null;
        }

        @Override
        public int hashCode() {
            int result;
            long temp;
            temp = Double.doubleToLongBits(latitude);
            // Folds the 64 bits into 32 by XOR-ing the high half into the low half; for example,
            // latitude 0.0 has all bits zero and contributes 0.
            result = (int) (temp ^ (temp >>> 32));
            temp = Double.doubleToLongBits(longitude);
            result = 31 * result + (int) (temp ^ (temp >>> 32));
            // Same fold for the long; for example, a radius of 5 gives 5 ^ 0 = 5 before the
            // running total is multiplied by 31.
            result = 31 * result + (int) (radius ^ (radius >>> 32));
            result = 31 * result + (unit != null ? unit.hashCode() : 0);
            result = 31 * result + (type != null ? type.hashCode() : 0);
            return result;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order must match the Parcel constructor: latitude, longitude, radius, unit, type.
            dest.writeDouble(latitude);
            dest.writeDouble(longitude);
            dest.writeLong(radius);
            dest.writeString(unit);
            dest.writeString(type);
        }
    }

	static final class TransitStationModelCreator implements Parcelable.Creator<TransitStationModel> {
		@Override
		public TransitStationModel createFromParcel(Parcel in) {
			return new TransitStationModel(in);
		}

		@Override
		public TransitStationModel[] newArray(int size) {
			return new TransitStationModel[size];
		}
	}

	static final class StationLocationCreator implements Parcelable.Creator<StationLocation> {
		@Override
		public StationLocation createFromParcel(Parcel in) {
			return new StationLocation(in);
		}

		@Override
		public StationLocation[] newArray(int size) {
			return new StationLocation[size];
		}
	}
}
