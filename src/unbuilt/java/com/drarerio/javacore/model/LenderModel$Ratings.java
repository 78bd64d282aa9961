package com.drarerio.javacore.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class LenderModel$Ratings implements Parcelable {

    private double followThrough;

    private double helpfulness;

    private double knowledgeable;

    private double overall;

    private double responsiveness;

    public final double getOverall() {
        return overall;
    }

    /**
     * optDouble returns NaN, not 0, for a missing or non-numeric key, so a partial ratings object
     * yields NaN. A null json leaves all five at 0.0. getOverall can therefore return NaN.
     */
    public LenderModel$Ratings(final JSONObject json) {

        if(json != null) {
            followThrough = json.optDouble("followThrough");
            helpfulness = json.optDouble("helpfulness");
            knowledgeable = json.optDouble("knowledgeable");
            overall = json.optDouble("overall");
            responsiveness = json.optDouble("responsiveness");
        }

    }

    public static final Creator<LenderModel$Ratings> CREATOR = new RatingsCreator();

    /**
     * Five doubles in writeToParcel order. A NaN passes through the round trip unchanged.
     */
    protected LenderModel$Ratings(Parcel in) {
        followThrough = in.readDouble();
        helpfulness = in.readDouble();
        knowledgeable = in.readDouble();
        overall = in.readDouble();
        responsiveness = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(followThrough);
        dest.writeDouble(helpfulness);
        dest.writeDouble(knowledgeable);
        dest.writeDouble(overall);
        dest.writeDouble(responsiveness);
    }

}
