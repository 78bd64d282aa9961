/*
 * Holds a short preview of a notification property (id, state, index type and picture URL), parsed
 * from JSON and passed between Android components as a Parcelable. The JSON constructor fills the
 * fields, the two parcel methods copy them in one shared order, and only the picture URL has a
 * getter.
 */
package com.drarerio.javacore.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class NotificationPropertyPreviewModel implements Parcelable {
    private long propertyId;
    private String state;
    private String indexType;
    private String pictureUrl;

    public NotificationPropertyPreviewModel(final String pictureLocationUrlBase, final JSONObject jsonObject) {
        // optLong gives 0 when "id" is missing or not numeric.
        propertyId = jsonObject.optLong("id");
        indexType = jsonObject.optString("idt");
        state = jsonObject.optString("st");
        // The picture path comes from the "pictureUrl" key and is appended to the base with no
        // separator.
        pictureUrl = pictureLocationUrlBase + jsonObject.optString("pictureUrl");
    }

    /**
     * Reads id, indexType, state and pictureUrl in the order writeToParcel writes them; a mismatch
     * would shift every later value.
     */
    public NotificationPropertyPreviewModel(Parcel in) {
        propertyId = in.readLong();
        indexType = in.readString();
        state = in.readString();
        pictureUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NotificationPropertyPreviewModel> CREATOR = new NotificationPropertyPreviewModelCreator();

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(propertyId);
        out.writeString(indexType);
        out.writeString(state);
        out.writeString(pictureUrl);
    }

    public final String getPictureUrl() {
        return pictureUrl;
    }

	static final class NotificationPropertyPreviewModelCreator implements Parcelable.Creator<NotificationPropertyPreviewModel> {
		@Override
		public NotificationPropertyPreviewModel createFromParcel(Parcel in) {
			return new NotificationPropertyPreviewModel(in);
		}

		@Override
		public NotificationPropertyPreviewModel[] newArray(int size) {
			return new NotificationPropertyPreviewModel[size];
		}
	}
}
