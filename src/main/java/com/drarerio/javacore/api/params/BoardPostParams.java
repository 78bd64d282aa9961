/*
 * Holds the title, description and picture strings of a board post as API parameters that can
 * travel in a Parcel. writeToParcel writes the fields in one fixed order, and the Parcel
 * constructor, reached through the nested creator, reads them back in that same order.
 */
package com.drarerio.javacore.api.params;

import android.os.Parcel;
import android.os.Parcelable;

public class BoardPostParams implements Parcelable, ApiParams {

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<BoardPostParams> CREATOR = new BoardPostParamsCreator();

    private String title; //the title association with the post
    private String description;
    private String picture;

    public BoardPostParams() {

    }

    /**
     * The read order must match the order in writeToParcel; changing only one of them would swap
     * fields on unparceling.
     */
    protected BoardPostParams(Parcel in) {
        title = in.readString();
        description = in.readString();
        picture = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.picture);
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setPicture(String picture) {
        this.picture = picture;
    }

    public final String getPicture() {
        return this.picture;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getDescription() {
        return this.description;
    }

	static final class BoardPostParamsCreator implements Parcelable.Creator<BoardPostParams> {
		@Override
		public BoardPostParams createFromParcel(Parcel in) {
			return new BoardPostParams(in);
		}

		@Override
		public BoardPostParams[] newArray(int size) {
			return new BoardPostParams[size];
		}
	}
}
