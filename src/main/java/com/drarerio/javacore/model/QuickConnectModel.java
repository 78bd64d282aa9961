/*
 * Groups the agents shown for a quick connect with the email form fields, a picture base URL and a
 * log event model, and passes them between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor move the two lists, the URL and the log model in that order.
 * partnerOpaqueBalListingAgent and fpaAgent are not written, so a rebuilt instance has them null.
 */
package com.drarerio.javacore.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the quick-connect agents and email form fields.
 */
public class QuickConnectModel implements Parcelable {
    public static final Parcelable.Creator<QuickConnectModel> CREATOR = new QuickConnectModelCreator();

    private List<QuickConnectAgentModel> agentModelList = new ArrayList<>();
    private List<FormFieldModel> emailFieldList = new ArrayList<>();
    private String pictureBaseUrl;
    private LeadLogEventModel logEventModel;

    private QuickConnectAgentModel partnerOpaqueBalListingAgent = null;
    private QuickConnectAgentModel fpaAgent = null;

    public QuickConnectModel() {}

    public QuickConnectModel(Parcel in) {
        // readList appends to the list already created by the field initializer, using the given
        // class loader to rebuild each Parcelable element that writeList wrote.
        in.readList(agentModelList, QuickConnectAgentModel.class.getClassLoader());
        in.readList(emailFieldList, FormFieldModel.class.getClassLoader());
        pictureBaseUrl = in.readString();
        logEventModel = in.readParcelable(LeadLogEventModel.class.getClassLoader());
    }

    @Override
    public String toString() {
        return "QuickConnectModel{" +
                "agentModelList=" + agentModelList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(agentModelList);
        dest.writeList(emailFieldList);
        dest.writeString(pictureBaseUrl);
        dest.writeParcelable(logEventModel, 0);
    }

	static final class QuickConnectModelCreator implements Parcelable.Creator<QuickConnectModel> {
		@Override
		public QuickConnectModel createFromParcel(Parcel in) {
			return new QuickConnectModel(in);
		}

		@Override
		public QuickConnectModel[] newArray(int size) {
			return new QuickConnectModel[size];
		}
	}
}
