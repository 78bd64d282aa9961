/*
 * Holds a listing's room-for-rent details parsed from JSON, plus the poster's profile when the
 * JSON has a "poster" object, and parcels both. The detail model writes its poster with
 * writeParcelable, so the poster is restored through RoomForRentPosterModel.CREATOR and comes back
 * null if it was null. Each class reads its parcel in exactly the order its writeToParcel writes.
 */
package com.drarerio.javacore.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class RoomForRentDetailModel implements Parcelable {

    public static final Creator<RoomForRentDetailModel> CREATOR = new RoomForRentDetailModelCreator();

    public RoomForRentDetailModel(JSONObject json) {
        this.dateAvailable = json.optString("dateAvailable");
        this.leaseType = json.optString("leaseType");
        // A missing "numRoommates" gives 0, while a missing "roomUtilityCost" gives -1. A stored
        // -1 therefore means no cost was given, and 0 means a cost of zero.
        this.numRoommates= json.optInt("numRoommates");
        this.roomUtilityCost = json.optInt("roomUtilityCost", -1);
        JSONObject posterJSON = json.optJSONObject("poster");
        // poster stays null when "poster" is missing or is not a JSON object.
        if (posterJSON != null){
            this.poster = new RoomForRentPosterModel(posterJSON);
        }

    }

    /**
     * Reading order must match writeToParcel. readParcelable gives back null when a null poster
     * was written.
     */
    protected RoomForRentDetailModel(Parcel in) {
        this.dateAvailable = in.readString();
        this.leaseType = in.readString();
        this.numRoommates = in.readInt();
        this.roomUtilityCost = in.readInt();
        this.poster = in.readParcelable(RoomForRentPosterModel.class.getClassLoader());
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

    public final RoomForRentPosterModel getPoster() {
        return poster;
    }

    private String dateAvailable;
    private String leaseType;
    private int numRoommates;
    private int roomUtilityCost;
    private RoomForRentPosterModel poster;

	/**
	 * The person who posted the room, built from the "poster" object.
	 */
	public static class RoomForRentPosterModel implements Parcelable {

	    public static final Creator<RoomForRentPosterModel> CREATOR = new RoomForRentPosterModelCreator();

	    /**
	     * Missing string keys give empty strings, and a missing or non-numeric age gives 0.
	     */
	    public RoomForRentPosterModel(JSONObject json) {
	        this.name = json.optString("name");
	        this.photoUrl = json.optString("photoUrl");
	        this.email = json.optString("email");
	        this.phone = json.optString("phone");
	        this.contactPreference = json.optString("contactPreference");
	        this.age = json.optInt("age");
	        this.gender =  json.optString("gender");
	    }

	    /**
	     * The parcel puts gender before age, unlike the JSON constructor. Only agreement with
	     * writeToParcel matters here.
	     */
	    protected RoomForRentPosterModel(Parcel in) {
	        this.name = in.readString();
	        this.photoUrl = in.readString();
	        this.email = in.readString();
	        this.phone = in.readString();
	        this.contactPreference = in.readString();
	        this.gender = in.readString();
	        this.age = in.readInt();
	    }

	    @Override
	    public void writeToParcel(Parcel dest, int flags) {
	        dest.writeString(this.name);
	        dest.writeString(this.photoUrl);
	        dest.writeString(this.email);
	        dest.writeString(this.phone);
	        dest.writeString(this.contactPreference);
	        dest.writeString(this.gender);
	        dest.writeInt(this.age);
	    }

	    @Override
	    public int describeContents() {
	        return 0;
	    }


	    public final String getName() {
	        return name;
	    }

	    public final String getPhotoUrl() {
	        return photoUrl;
	    }

	    public final String getGender() {
	        return gender;
	    }

	    public final int getAge() {
	        return age;
	    }

	    private String name;
	    private String photoUrl;
	    private String email;
	    private String phone;
	    private String contactPreference;
	    private String gender;
	    private int age;

	}

	/**
	 * Both Creators delegate createFromParcel to the matching Parcel constructor; newArray only
	 * allocates an empty array.
	 */
	static final class RoomForRentDetailModelCreator implements Parcelable.Creator<RoomForRentDetailModel> {
		@Override
		public RoomForRentDetailModel createFromParcel(Parcel in) {
			return new RoomForRentDetailModel(in);
		}

		@Override
		public RoomForRentDetailModel[] newArray(int size) {
			return new RoomForRentDetailModel[size];
		}
	}

	static final class RoomForRentPosterModelCreator implements Parcelable.Creator<RoomForRentPosterModel> {
		@Override
		public RoomForRentPosterModel createFromParcel(Parcel in) {
			return new RoomForRentPosterModel(in);
		}

		@Override
		public RoomForRentPosterModel[] newArray(int size) {
			return new RoomForRentPosterModel[size];
		}
	}
}
