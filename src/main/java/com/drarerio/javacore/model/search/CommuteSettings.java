/*
 * Holds a commute type and a maximum time, set through setters and serialized by Gson as "type"
 * and "maxTime". The parcel carries maxTime as an int, then the type as a Serializable. Equality
 * and hashing compare both fields, treating two null types as equal.
 */
package com.drarerio.javacore.model.search;

import android.os.Parcel;

import com.drarerio.android.network.api.params.CommuteType;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Commute Settings
 */

public class CommuteSettings implements Parcelable {

    @SerializedName("type")
    private CommuteType type = null;

    @SerializedName("maxTime")
    private int maxTime;

    public CommuteSettings() {
    }

    /**
     * Set the commuteType.
     *
     * @param value The commuteType.
     */
    public final void setType(CommuteType value) {
        type = value;
    }

    /**
     * Set the maxTime.
     *
     * @param value The maxTime.
     */
    public final void setMaxTime(int value) {
        maxTime = value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(maxTime);
        // The type goes through Java serialization, so it must be Serializable to be cast back by
        // the creator; a null type reads back as null.
        dest.writeSerializable(type);
    }

    public static Parcelable.Creator<CommuteSettings> CREATOR = new CommuteSettingsCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CommuteSettings that = (CommuteSettings) o;

        // Equal only when the types match, both null counting as a match, and the maxTime values
        // are the same.
        return !(type != null ? !type.equals(that.type) : that.type != null) && maxTime == that.maxTime;

    }

    @Override
    public int hashCode() {
        // For example, a null type with maxTime 30 hashes to 527 × 31 + 30 = 16367.
        int result = 527 + (type != null ? type.hashCode() : 0);
        result = 31 * result + maxTime;
        return result;
    }

    static final class CommuteSettingsCreator implements Parcelable.Creator<CommuteSettings> {
        @Override
        public CommuteSettings createFromParcel(Parcel in) {
            // The creator assigns the fields directly, reading in the same order writeToParcel
            // wrote them.
            CommuteSettings settings = new CommuteSettings();
            settings.maxTime = in.readInt();
            settings.type = (CommuteType) in.readSerializable();
            return settings;
        }

        @Override
        public CommuteSettings[] newArray(int size) {
            return new CommuteSettings[size];
        }
    }
}
