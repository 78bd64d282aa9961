/*
 * Holds a rectangular latitude/longitude area for a search location as four corner points plus an
 * optional center, and moves it through Gson, under the serialized names, and through Android
 * Parcels. A box is either built empty and filled through setters, or built from a Location, which
 * places the four corners a fixed step around that point. getCenter derives the center from the
 * north-east and south-west corners on first demand and keeps it. From then on the center takes
 * part in equality, hashing and parceling like any set value. The Parcel constructor and
 * writeToParcel share one field order that both must keep.
 */
package com.drarerio.javacore.model.search;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.drarerio.core.geo.BoundingBoxCenterCalculator;

public class LatLngBoundingBox implements Parcelable {
    @SerializedName("center")
    private DrarerioLatLng center = null;

    public final DrarerioLatLng getCenter() {
        // Computes the center only when none is stored and both the north-east and south-west
        // corners exist; otherwise it returns the stored value, which may be null. The result is
        // cached, so a later change to either corner does not update it unless setCenter(null)
        // clears it first.
        if (this.center == null && this.northEast != null && this.southWest != null) {
            BoundingBoxCenterCalculator boundingBoxCenterCalculator = new BoundingBoxCenterCalculator(this);
            double[] centerCoordinates = boundingBoxCenterCalculator.calculateCenter();
            // Index 0 goes into the first DrarerioLatLng argument, which the Location constructor
            // uses for latitude, and index 1 into the second, the longitude.
            this.center = new DrarerioLatLng(centerCoordinates[0], centerCoordinates[1]);
        }

        return this.center;
    }

    public final void setCenter(DrarerioLatLng center) {
        this.center = center;
    }

    @SerializedName("southEast")
    private DrarerioLatLng southEast = null;

    @SerializedName("northEast")
    private DrarerioLatLng northEast = null;

    public final void setSouthEast(DrarerioLatLng southeast) {
        this.southEast = southeast;
    }

    public final DrarerioLatLng getNorthEast() {
        return this.northEast;
    }

    public final void setNorthEast(DrarerioLatLng northeast) {
        this.northEast = northeast;
    }

    @SerializedName("southWest")
    private DrarerioLatLng southWest = null;
    @SerializedName("northWest")
    private DrarerioLatLng northWest = null;

    public final DrarerioLatLng getSouthWest() {
        return this.southWest;
    }

    public final void setSouthWest(DrarerioLatLng southwest) {
        this.southWest = southwest;
    }

    public final void setNorthWest(DrarerioLatLng northwest) {
        this.northWest = northwest;
    }

    /**
     * Default Constructor.
     */
    public LatLngBoundingBox() {
        // Default No Args Constructor
    }

    /**
     * Constructor.
     *
     * @param location location
     */
    public LatLngBoundingBox(Location location) {
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();

        // Each corner offsets the location by BOUNDING_BOX_STEP degrees in latitude and longitude:
        // for 40.0, -74.0 the north-east corner is 40.009, -73.991 and the south-west corner is
        // 39.991, -74.009. The center stays null here, so getCenter derives it later from these
        // two corners.
        this.northEast = new DrarerioLatLng(latitude + BOUNDING_BOX_STEP, longitude + BOUNDING_BOX_STEP);
        this.southEast = new DrarerioLatLng(latitude - BOUNDING_BOX_STEP, longitude + BOUNDING_BOX_STEP);
        this.northWest = new DrarerioLatLng(latitude + BOUNDING_BOX_STEP, longitude - BOUNDING_BOX_STEP);
        this.southWest = new DrarerioLatLng(latitude - BOUNDING_BOX_STEP, longitude - BOUNDING_BOX_STEP);
    }

    /**
     * Reads the center and the four corners in the order writeToParcel writes them; changing
     * either side alone shifts every field that follows.
     */
    protected LatLngBoundingBox(Parcel in) {
        center = in.readParcelable(DrarerioLatLng.class.getClassLoader());
        southEast = in.readParcelable(DrarerioLatLng.class.getClassLoader());
        northEast = in.readParcelable(DrarerioLatLng.class.getClassLoader());
        southWest = in.readParcelable(DrarerioLatLng.class.getClassLoader());
        northWest = in.readParcelable(DrarerioLatLng.class.getClassLoader());
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(center, flags);
        dest.writeParcelable(southEast, flags);
        dest.writeParcelable(northEast, flags);
        dest.writeParcelable(southWest, flags);
        dest.writeParcelable(northWest, flags);
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild boxes from a Parcel through the protected Parcel constructor.
     */
    public static final Creator<LatLngBoundingBox> CREATOR = new LatLngBoundingBoxCreator();

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && (this.getClass() == o.getClass())) {
            LatLngBoundingBox other = (LatLngBoundingBox) o;
            // All five points, center included, must match. A box whose center has been cached by
            // getCenter therefore differs from an otherwise identical box whose center is still
            // null.
            if (this.center == null ? other.center != null : !this.center.equals(other.center)) {
                return false;
            } else if (this.southEast == null ? other.southEast != null : !this.southEast.equals
                    (other.southEast)) {
                return false;
            } else if (this.northEast == null ? other.northEast != null : !this.northEast.equals
                    (other.northEast)) {
                return false;
            } else if (this.southWest == null ? other.southWest != null : !this.southWest.equals
                    (other.southWest)) {
                return false;
            } else {
                return this.northWest == null ? other.northWest == null : this.northWest.equals
                        (other.northWest);
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Combines the same five fields as equals, with a null field adding 0, so that equal boxes
        // hash alike.
        int result = 17 * 31 + (this.center == null ? 0 : this.center.hashCode());
        result = result * 31 + (this.southEast == null ? 0 : this.southEast.hashCode());
        result = result * 31 + (this.northEast == null ? 0 : this.northEast.hashCode());
        result = result * 31 + (this.southWest == null ? 0 : this.southWest.hashCode());
        result = result * 31 + (this.northWest == null ? 0 : this.northWest.hashCode());
        return result;
    }

    /**
     * Step to calculate bounding box.
     */
    private static final double BOUNDING_BOX_STEP = 0.009;

    static final class LatLngBoundingBoxCreator implements Parcelable.Creator<LatLngBoundingBox> {
        @Override
        public LatLngBoundingBox createFromParcel(Parcel in) {
            return new LatLngBoundingBox(in);
        }

        @Override
        public LatLngBoundingBox[] newArray(int size) {
            return new LatLngBoundingBox[size];
        }
    }
}
