package com.drarerio.javacore.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Contact details of the person offering the room. Email, phone and contact preference are parsed
 * and parceled but have no getters.
 */
public class RoomForRentDetailModel$RoomForRentPosterModel implements Parcelable {

    public static final Creator<RoomForRentDetailModel$RoomForRentPosterModel> CREATOR = new RoomForRentPosterModelCreator();

    public RoomForRentDetailModel$RoomForRentPosterModel(JSONObject json) {
        this.name = json.optString("name");
        this.photoUrl = json.optString("photoUrl");
        this.email = json.optString("email");
        this.phone = json.optString("phone");
        this.contactPreference = json.optString("contactPreference");
        // A missing or non-numeric age reads as 0.
        this.age = json.optInt("age");
        this.gender =  json.optString("gender");
    }

    /**
     * In the parcel, gender comes before age, unlike the parse order above. Reads must follow
     * writeToParcel, not the JSON constructor.
     */
    protected RoomForRentDetailModel$RoomForRentPosterModel(Parcel in) {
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
