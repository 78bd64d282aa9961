/*
 * Holds a school's id and its list of polyline strings, built from JSON and carried across Android
 * components as a Parcelable. The id and the list are written and read back in the same order.
 */
package com.drarerio.javacore.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SchoolPolylinesModel implements Parcelable {

    private int id;
    private List<String> polylines;

    public static final Creator<SchoolPolylinesModel> CREATOR = new SchoolPolylinesModelCreator();

    public SchoolPolylinesModel(JSONObject polylines) {
        // Defaults to 0 when "id" is missing or not a number.
        id = polylines.optInt("id", 0);
        JSONArray polylinesArray = polylines.optJSONArray("polyline");
        // When "polyline" is absent the list stays null; writeStringList then writes a null
        // marker, and createStringArrayList turns that back into null, so callers must allow a
        // null list.
        if (polylinesArray != null) {
            this.polylines = new ArrayList<>(polylinesArray.length());

            for (int i = 0, size = polylinesArray.length(); i < size; i++) {
                // optString turns each entry into a string, so non-string entries are kept as
                // their text form and null entries become "".
                this.polylines.add(polylinesArray.optString(i));
            }
        }
    }

    protected SchoolPolylinesModel(Parcel in) {
        id = in.readInt();
        polylines = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeStringList(polylines);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final int getId() {
        return id;
    }

    public final List<String> getPolylines() {
        return polylines;
    }

	static final class SchoolPolylinesModelCreator implements Parcelable.Creator<SchoolPolylinesModel> {
		@Override
		public SchoolPolylinesModel createFromParcel(Parcel in) {
			return new SchoolPolylinesModel(in);
		}

		@Override
		public SchoolPolylinesModel[] newArray(int size) {
			return new SchoolPolylinesModel[size];
		}
	}
}
