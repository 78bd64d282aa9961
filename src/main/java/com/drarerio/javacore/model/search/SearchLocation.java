/*
 * Describes where a search looks: lists of cities, counties, neighborhoods, ZIP codes and school
 * districts, plus a single school, custom area, commute setting, point of interest, bounding box
 * and radius. Gson reads and writes it under the serialized names, and Android Parcels carry it in
 * one field order shared by the Parcel constructor and writeToParcel. hasLocation and isEmpty test
 * the fields in different ways, so a location can be neither empty nor have a location. equals
 * checks the lists through CollectionUtils.areEqual and the remaining fields one by one.
 */
package com.drarerio.javacore.model.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.drarerio.kotlincore.utils.CollectionUtils;

import java.util.List;

public class SearchLocation implements Parcelable {
    @SerializedName("cities")
    private List<CityState> cities;

    /**
     * Returns the stored list itself, not a copy, so edits through it change this location and its
     * equality and hash.
     */
    public final List<CityState> getCities() {
        return this.cities;
    }

    public final void setCities(List<CityState> cities) {
        this.cities = cities;
    }

    @SerializedName("counties")
    private List<String> counties;
    @SerializedName("customArea")
    private CustomArea customArea = null;

    public final CustomArea getCustomArea() {
        return this.customArea;
    }

    public final void setCustomArea(CustomArea customArea) {
        this.customArea = customArea;
    }

    @SerializedName("coordinates")
    private LatLngBoundingBox coordinates = null;

    public final LatLngBoundingBox getCoordinates() {
        return this.coordinates;
    }

    public final void setCoordinates(LatLngBoundingBox coordinates) {
        this.coordinates = coordinates;
    }

    @SerializedName("neighborhoods")
    private List<String> neighborhoods;

    public final List<String> getNeighborhoods() {
        return this.neighborhoods;
    }

    @SerializedName("zips")
    private List<String> zips;

    public final List<String> getZips() {
        return this.zips;
    }

    /**
     * Boxed so that null can mean no radius; equals, hashCode, parceling and hasLocation all treat
     * null apart from any number.
     */
    @SerializedName("radiusSize")
    private Double radiusSize;
    @SerializedName("schoolDistricts")
    private List<String> schoolDistricts;
    @SerializedName("school")
    private School school = null;
    @SerializedName("commute")
    private CommuteSettings commute = null;
    @SerializedName("pointOfInterest")
    private DrarerioLatLng pointOfInterest = null;


    public SearchLocation() {
    }

    /**
     * Reads the eleven fields in exactly the order writeToParcel writes them: the lists first,
     * then the parcelables, then the radius.
     */
    protected SearchLocation(Parcel in) {
        // Cities are rebuilt through CityState.CREATOR, matching writeTypedList on the write side;
        // a list written as null comes back as null.
        cities = in.createTypedArrayList(CityState.CREATOR);
        counties = in.createStringArrayList();
        neighborhoods = in.createStringArrayList();
        zips = in.createStringArrayList();
        schoolDistricts = in.createStringArrayList();
        school = in.readParcelable(School.class.getClassLoader());
        customArea = in.readParcelable(CustomArea.class.getClassLoader());
        commute = in.readParcelable(CommuteSettings.class.getClassLoader());
        pointOfInterest = in.readParcelable(DrarerioLatLng.class.getClassLoader());
        coordinates = in.readParcelable(LatLngBoundingBox.class.getClassLoader());
        // readValue pairs with writeValue, which records whether the radius was null, so an unset
        // radius survives the round trip as null rather than 0.
        radiusSize = (Double) in.readValue(Double.class.getClassLoader());
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(cities);
        dest.writeStringList(counties);
        dest.writeStringList(neighborhoods);
        dest.writeStringList(zips);
        dest.writeStringList(schoolDistricts);
        dest.writeParcelable(school, flags);
        dest.writeParcelable(customArea, flags);
        dest.writeParcelable(commute, flags);
        dest.writeParcelable(pointOfInterest, flags);
        dest.writeParcelable(coordinates, flags);
        dest.writeValue(radiusSize);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final boolean hasLocation() {
        // True when any list holds at least one entry or any single-valued field, radiusSize
        // included, is set. Empty lists count as no location: a location whose only content is an
        // empty zips list returns false.
        return (cities != null && cities.size() > 0) ||
                (counties != null && counties.size() > 0) ||
                (neighborhoods != null && neighborhoods.size() > 0) ||
                (zips != null && zips.size() > 0) ||
                (schoolDistricts != null && schoolDistricts.size() > 0) ||
                school != null || customArea != null || commute != null ||
                pointOfInterest != null || coordinates != null || radiusSize != null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            SearchLocation other = (SearchLocation) o;
            // List fields go through CollectionUtils.areEqual and the other fields through equals,
            // with two nulls counting as a match.
            if (!CollectionUtils.areEqual(this.cities, other.cities)) {
                return false;
            } else if (!CollectionUtils.areEqual(this.counties, other.counties)) {
                return false;
            } else if (!CollectionUtils.areEqual(this.neighborhoods, other.neighborhoods)) {
                return false;
            } else if (!CollectionUtils.areEqual(this.zips, other.zips)) {
                return false;
            } else if (!CollectionUtils.areEqual(this.schoolDistricts, other.schoolDistricts)) {
                return false;
            } else if (this.school == null ? other.school != null : !this.school.equals(other.school)) {
                return false;
            } else if (this.customArea == null ? other.customArea != null : !this.customArea.equals(other.customArea)) {
                return false;
            } else if (this.commute == null ? other.commute != null : !this.commute.equals(other.commute)) {
                return false;
            } else if (this.pointOfInterest == null ? other.pointOfInterest != null : !this.pointOfInterest.equals(other.pointOfInterest)) {
                return false;
            } else if (this.coordinates == null ? other.coordinates != null : !this.coordinates.equals(other.coordinates)) {
                return false;
            } else {
                return this.radiusSize == null ? other.radiusSize == null : this.radiusSize.equals(other.radiusSize);
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Hashes lists with List.hashCode, so element order affects the result; each null field
        // adds 0.
        int result = 17 * 31 + (this.cities == null ? 0 : this.cities.hashCode());
        result = result * 31 + (this.counties == null ? 0 : this.counties.hashCode());
        result = result * 31 + (this.neighborhoods == null ? 0 : this.neighborhoods.hashCode());
        result = result * 31 + (this.zips == null ? 0 : this.zips.hashCode());
        result = result * 31 + (this.schoolDistricts == null ? 0 : this.schoolDistricts.hashCode());
        result = result * 31 + (this.school == null ? 0 : this.school.hashCode());
        result = result * 31 + (this.customArea == null ? 0 : this.customArea.hashCode());
        result = result * 31 + (this.commute == null ? 0 : this.commute.hashCode());
        result = result * 31 + (this.pointOfInterest == null ? 0 : this.pointOfInterest.hashCode());
        result = result * 31 + (this.coordinates == null ? 0 : this.coordinates.hashCode());
        result = result * 31 + (this.radiusSize == null ? 0 : this.radiusSize.hashCode());
        return result;
    }

    public final boolean isEmpty() {
        // Checks only for null, so an empty list counts as present here, and radiusSize is not
        // checked. A location holding just an empty zips list is therefore neither empty nor
        // hasLocation, and one holding only a radius is both.
        return cities == null
                && counties == null
                && neighborhoods == null
                && zips == null
                && schoolDistricts == null
                && school == null
                && customArea == null
                && commute == null
                && pointOfInterest == null
                && coordinates == null;
    }

    public static final Creator<SearchLocation> CREATOR = new SearchLocationCreator();

    static final class SearchLocationCreator implements Parcelable.Creator<SearchLocation> {
        @Override
        public SearchLocation createFromParcel(Parcel in) {
            return new SearchLocation(in);
        }

        @Override
        public SearchLocation[] newArray(int size) {
            return new SearchLocation[size];
        }
    }
}
