/*
 * Builds a yes/no validation prompt from a JSON object and carries it between Android components
 * as a Parcelable. The JSON constructor copies the text fields. It then splits each of the two
 * link strings into its scheme and its "urlHash" query parameter, so callers read those parts
 * rather than the raw link. The Parcel constructor and writeToParcel move the same ten strings in
 * the same order, and CREATOR rebuilds an instance through the Parcel constructor.
 */
package com.drarerio.javacore.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONObject;

public class RentalDeflectorValidationModel implements Parcelable {

    public static final Creator<RentalDeflectorValidationModel> CREATOR = new RentalDeflectorValidationModelCreator();

    public RentalDeflectorValidationModel(JSONObject jsonObject) {
       title = jsonObject.optString("title");
       message = jsonObject.optString("message");
        type = jsonObject.optString("type");
        validation = jsonObject.optString("validation");
        yesButtonLabel = jsonObject.optString("yesText");
        // A missing or empty "yesLinkUrl" skips parsing, so yesUrlScheme and yesUrlHash stay null.
        // A link with scheme "app" and query "urlHash=x1" gives scheme "app" and hash "x1"; a link
        // without that query parameter gives a null hash.
        String yesLinkUrl = jsonObject.optString("yesLinkUrl");
        if (!TextUtils.isEmpty(yesLinkUrl)) {
            try {
                Uri uri = Uri.parse(yesLinkUrl);
                yesUrlScheme = uri.getScheme();
                // Uri.getQueryParameter throws for an opaque URI (one with no "//" after the
                // scheme). When that happens the scheme assigned just above is kept and only the
                // hash stays null.
                yesUrlHash = uri.getQueryParameter("urlHash");
            } catch (Exception e) {
                // Malformed link: scheme and hash stay unset
                getClass().getName();
            }
        }
        noButtonLabel = jsonObject.optString("noText");
        // The no link goes through the same steps as the yes link, filling noUrlScheme and
        // noUrlHash.
        String noLinkUrl = jsonObject.optString("noLinkUrl");
        if (!TextUtils.isEmpty(noLinkUrl)) {
            try {
                Uri uri = Uri.parse(noLinkUrl);
                noUrlScheme = uri.getScheme();
                noUrlHash = uri.getQueryParameter("urlHash");
            } catch (Exception e) {
                // Malformed link: scheme and hash stay unset
                getClass().getName();
            }
        }
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them. Changing one order without
     * the other shifts every later value into the wrong field.
     */
    protected RentalDeflectorValidationModel(Parcel in) {
        title = in.readString();
        message = in.readString();
        type = in.readString();
        validation = in.readString();
        yesButtonLabel = in.readString();
        yesUrlScheme = in.readString();
        yesUrlHash = in.readString();
        noButtonLabel = in.readString();
        noUrlScheme = in.readString();
        noUrlHash = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(message);
        dest.writeString(type);
        dest.writeString(validation);
        dest.writeString(yesButtonLabel);
        dest.writeString(yesUrlScheme);
        dest.writeString(yesUrlHash);
        dest.writeString(noButtonLabel);
        dest.writeString(noUrlScheme);
        dest.writeString(noUrlHash);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final String getTitle() {
        return title;
    }

    public final String getMessage() {
        return message;
    }

    public final String getValidation() {
        return validation;
    }

    public final String getYesButtonLabel() {
        return yesButtonLabel;
    }

    public final String getYesUrlScheme() {
        return yesUrlScheme;
    }

    public final String getYesUrlHash() {
        return yesUrlHash;
    }

    public final String getNoButtonLabel() {
        return noButtonLabel;
    }

    /**
     * optString turns a missing key into an empty string, so the text fields built from JSON are
     * never null; the four link parts are null unless a link was parsed.
     */
    private String title;
    private String message;
    private String type;
    private String validation;
    private String yesButtonLabel;
    private String yesUrlScheme;
    private String yesUrlHash;
    private String noButtonLabel;
    private String noUrlScheme;
    private String noUrlHash;

	/**
	 * Parcel factory behind CREATOR: createFromParcel delegates to the Parcel constructor, and
	 * newArray only allocates an empty array of the given size.
	 */
	static final class RentalDeflectorValidationModelCreator implements Parcelable.Creator<RentalDeflectorValidationModel> {
		@Override
		public RentalDeflectorValidationModel createFromParcel(Parcel in) {
			return new RentalDeflectorValidationModel(in);
		}

		@Override
		public RentalDeflectorValidationModel[] newArray(int size) {
			return new RentalDeflectorValidationModel[size];
		}
	}
}
