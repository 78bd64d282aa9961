/*
 * Describes one transit system (id, display name, filter description and image URI), built from
 * JSON and carried across components as a Parcelable. Its fields are package-private so that
 * SearchListingMetaDataModel can copy them into a wearable DataMap under the keys declared here.
 */
package com.drarerio.javacore.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class TransitSystemModel implements Parcelable {

    /**
     * Package-private rather than private because SearchListingMetaDataModel.toDataMap reads these
     * fields directly.
     */
    String systemId;
    String displayName;
    String filterDesc;
    String imgUri;

    public static final String DATA_MAP_KEY_SYSTEM_ID = "data_map_key_system_id";
    public static final String DATA_MAP_KEY_SYSTEM_DISPLAY_NAME = "data_map_key_system_disp_name";
    public static final String DATA_MAP_KEY_SYSTEM_FILTER_DESC = "data_map_key_system_filter_desc";
    public static final String DATA_MAP_KEY_SYSTEM_IMG_URI = "data_map_key_system_img_uri";

    public static final Creator<TransitSystemModel> CREATOR = new TransitSystemModelCreator();

    protected TransitSystemModel(Parcel in) {
        // Reads the four strings in the same order writeToParcel writes them.
        systemId = in.readString();
        displayName = in.readString();
        filterDesc = in.readString();
        imgUri = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(systemId);
        dest.writeString(displayName);
        dest.writeString(filterDesc);
        dest.writeString(imgUri);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public TransitSystemModel(JSONObject system) {
        // Missing keys give empty strings through optString, not null.
        systemId = system.optString("systemId");
        displayName = system.optString("displayName");
        filterDesc = system.optString("filterDesc");
        JSONObject imgUri = system.optJSONObject("imgUri");
        if (imgUri != null) {
            // Only the "2x" image variant is kept; imgUri stays null when there is no "imgUri"
            // object.
            this.imgUri = imgUri.optString("2x");
        }
    }

    public final String getSystemId() {
        return systemId;
    }

    public final String getFilterDesc() {
        return filterDesc;
    }

    public final String getImgUri() {
        return imgUri;
    }

    /**
     * Leaves all four fields null.
     */
    public TransitSystemModel() {
    }

	static final class TransitSystemModelCreator implements Parcelable.Creator<TransitSystemModel> {
		@Override
		public TransitSystemModel createFromParcel(Parcel in) {
			return new TransitSystemModel(in);
		}

		@Override
		public TransitSystemModel[] newArray(int size) {
			return new TransitSystemModel[size];
		}
	}
}
