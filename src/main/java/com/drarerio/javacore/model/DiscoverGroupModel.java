package com.drarerio.javacore.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Plain holder for a discover group, filled through setters. page and rs are boxed, so they can be
 * null.
 */
public final class DiscoverGroupModel {
    private Title title;
    private String name;
    private List<SearchListingModel> cards;
    private MoreModel more;
    private Double page;
    private Double rs;

    public final void setTitle(Title title) {
        this.title = title;
    }

    public final void setCards(List<SearchListingModel> cards) {
        this.cards = cards;
    }

    public final MoreModel getMore() {
        return more;
    }

    public final Title getTitle() {
        return title;
    }

    public final String getName() {
        return name;
    }

    public final List<SearchListingModel> getCards() {
        return cards;
    }

    /**
     * Title parcels only suffix and then reason. Whatever reads a Title back from a Parcel must
     * read the two strings in that order.
     */
    public static class Title implements Parcelable {
        String suffix;
        String reason;

        public Title() {
        }

        public final void setSuffix(String suffix) {
            this.suffix = suffix;
        }

        public final void setReason(String reason) {
            this.reason = reason;
        }

        public final String getSuffix() {
            return suffix;
        }

        public final String getReason() {
            return reason;
        }

        /**
         * Describe the kinds of special objects contained in this Parcelable's
         * marshaled representation
         *
         * @return a bitmask indicating the set of special object types marshalled
         * by the Parcelable.
         */
        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are set.
            return 0;
        }

        /**
         * Flatten this object in to a Parcel.
         *
         * @param dest  The Parcel in which the object should be written.
         * @param flags Additional flags about how the object should be written. May
         *              be 0 or PARCELABLE_WRITE_RETURN_VALUE.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(suffix);
            dest.writeString(reason);
        }

        public static final Parcelable.Creator<Title> CREATOR = new TitleCreator();
    }

	static final class TitleCreator implements Parcelable.Creator<Title> {
		@Override
		public Title createFromParcel(Parcel in) {
			Title title = new Title();
			title.setSuffix(in.readString());
			title.setReason(in.readString());
			return title;
		}

		@Override
		public Title[] newArray(int size) {
			return new Title[size];
		}
	}
}
