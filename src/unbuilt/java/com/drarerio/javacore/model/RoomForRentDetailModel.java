package com.drarerio.javacore.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Details of a room-for-rent listing. poster is set only when the JSON has a "poster" object.
 */
public class RoomForRentDetailModel implements Parcelable {

    public static final Creator<RoomForRentDetailModel> CREATOR = new RoomForRentDetailModelCreator();

    public RoomForRentDetailModel(JSONObject json) {
        this.dateAvailable = json.optString("dateAvailable");
        this.leaseType = json.optString("leaseType");
        this.numRoommates= json.optInt("numRoommates");
        // -1 marks a missing utility cost so it differs from a real cost of 0. A missing
        // numRoommates reads as 0.
        this.roomUtilityCost = json.optInt("roomUtilityCost", -1);
        JSONObject posterJSON = json.optJSONObject("poster");
        if (posterJSON != null){
            this.poster = new RoomForRentDetailModel$RoomForRentPosterModel(posterJSON);
        }

    }

    /**
     * Reads in writeToParcel order. The poster goes through writeParcelable, so a null poster
     * comes back as null.
     */
    protected RoomForRentDetailModel(Parcel in) {
        this.dateAvailable = in.readString();
        this.leaseType = in.readString();
        this.numRoommates = in.readInt();
        this.roomUtilityCost = in.readInt();
        this.poster = in.readParcelable(RoomForRentDetailModel$RoomForRentPosterModel.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.dateAvailable);
        dest.writeString(this.leaseType);
        dest.writeInt(this.numRoommates);
        dest.writeInt(this.roomUtilityCost);
        dest.writeParcelable(this.poster, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final String getDateAvailable() {
        return dateAvailable;
    }

    public final String getLeaseType() {
        return leaseType;
    }

    public final int getNumRoommates() {
        return numRoommates;
    }

    public final int getRoomUtilityCost() {
        return roomUtilityCost;
    }

    public final RoomForRentDetailModel$RoomForRentPosterModel getPoster() {
        return poster;
    }

    private String dateAvailable;
    private String leaseType;
    private int numRoommates;
    private int roomUtilityCost;
    private RoomForRentDetailModel$RoomForRentPosterModel poster;

}
