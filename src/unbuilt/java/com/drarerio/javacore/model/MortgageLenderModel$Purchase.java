package com.drarerio.javacore.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class MortgageLenderModel$Purchase implements Parcelable {

    private int downPayment;

    private boolean firstTimeBuyer;

    private boolean hasAgent;

    /**
     * A null json leaves downPayment 0 and both flags false, the same result as an object with no
     * keys.
     */
    public MortgageLenderModel$Purchase(final JSONObject json) {

        if(json != null) {
            downPayment = json.optInt("downPayment");
            firstTimeBuyer = json.optBoolean("firstTimeBuyer");
            hasAgent = json.optBoolean("hasAgent");
        }

    }

    public static final Creator<MortgageLenderModel$Purchase> CREATOR = new PurchaseCreator();

    /**
     * One int, then two bytes, in the order writeToParcel writes them.
     */
    protected MortgageLenderModel$Purchase(Parcel in) {
        downPayment = in.readInt();
        firstTimeBuyer = in.readByte() != 0;
        hasAgent = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(downPayment);
        dest.writeByte((byte)(firstTimeBuyer ? 1 : 0));
        dest.writeByte((byte)(hasAgent ? 1 : 0));
    }

}
