/*
 * Holds one agent shown for a property: contact details, profile links, status flags, sales and
 * review figures, a lead log event and an agent id. It is parsed from JSON and passed between
 * Android components as a Parcelable. The JSON constructor reads each key leniently, runs phone,
 * user name and email through StringSanitizer, and uses -1 to mark review and sales counts that
 * were not given. Getters expose a subset of the fields, and isChecked is the only field with a
 * setter. writeToParcel and the Parcel constructor must keep one shared field order.
 */
package com.drarerio.javacore.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import com.drarerio.javacore.util.StringSanitizer;

public class PropertyAgentModel implements Parcelable {
    private String phone;
    private String userName;

    private String email;
    private String userStatus;
    private String tagLine;
    private String profileURL;
    private String profileImage;
    private String proStatus;
    private String twilioPhoneNumber;
    private String userId;

    /**
     * These flags stay ints exactly as optInt reads them, 0 when the key is missing.
     */
    private int isProfessional;
    private int isTrulian;
    private int hasDrarerioPro;
    private int isMvp;
    private int isListingAgent;
    private String badgeStatus;
    private int hasTMA;
    private int hasTLA;

    /**
     * recentSales and reviewCount are -1 when the JSON omits them, so callers can tell an unknown
     * count from a real zero.
     */
    private int recentSales;
    private int reviewCount;
    private double ratingAverage;
    private int isChecked;

    /**
     * Read with optString and no fallback, so a missing key gives "" rather than null.
     */
    private String tUid;
    private String encodedZuid;

    private LeadLogEventModel logEventModel;

    private boolean allowProfileAccess;
    private boolean isFpa;
    private boolean showReviewBar;
    private boolean visibility;
    private String transferUrl;
    private String agentIdString;
    private AgentType type;

    @Override
    public String toString() {
        return "QuickConnectAgentModel{" +
                "email='" + email + '\'' +
                ", phone='" + phone + '\'' +
                ", userName='" + userName + '\'' +
                ", userStatus='" + userStatus + '\'' +
                ", tagLine='" + tagLine + '\'' +
                ", profileURL='" + profileURL + '\'' +
                ", profileImage='" + profileImage + '\'' +
                ", proStatus='" + proStatus + '\'' +
                ", twilioPhoneNumber='" + twilioPhoneNumber + '\'' +
                ", isProfessional=" + isProfessional +
                ", isTrulian=" + isTrulian +
                ", hasDrarerioPro=" + hasDrarerioPro +
                ", isMvp=" + isMvp +
                ", isListingAgent=" + isListingAgent +
                ", badgeStatus=" + badgeStatus +
                ", hasTMA=" + hasTMA +
                ", hasTLA=" + hasTLA +
                ", userId='" + userId + '\'' +
                ", logEventModel=" + logEventModel +
                '}';
    }

    public PropertyAgentModel(JSONObject jsonObject) {
        // phone uses plain optString, so a missing phone reaches sanitize as "". userName and
        // email pass null when missing.
        phone = StringSanitizer.sanitize(jsonObject.optString("phone"));
        userName = StringSanitizer.sanitize(jsonObject.optString("userName", null));
        email = StringSanitizer.sanitize(jsonObject.optString("email", null));
        // These strings use null as the fallback, so a missing key leaves the field null.
        userStatus = jsonObject.optString("userStatus", null);
        tagLine = jsonObject.optString("tagLine", null);
        profileURL = jsonObject.optString("profileURL", null);
        profileImage = jsonObject.optString("profileImage", null);
        proStatus = jsonObject.optString("proStatus", null);
        twilioPhoneNumber = jsonObject.optString("twilioPhone", null);
        userId = jsonObject.optString("userId", null);

        isProfessional = jsonObject.optInt("isProfessional");
        isTrulian = jsonObject.optInt("isTrulian");
        isMvp = jsonObject.optInt("isMvp");
        // badgeStatus uses plain optString, so a missing key gives "" rather than null.
        badgeStatus = jsonObject.optString("badgeStatus");
        isListingAgent = jsonObject.optInt("isListingAgent");
        hasDrarerioPro = jsonObject.optInt("hasDrarerioPro");
        hasTLA = jsonObject.optInt("hasTLA");
        hasTMA = jsonObject.optInt("hasTMA");
        isChecked = jsonObject.optInt("checked");

        // A missing rating gives 0.0, the two counts fall back to -1, and the four booleans fall
        // back to false.
        ratingAverage = jsonObject.optDouble("ratingAverage", 0);
        reviewCount = jsonObject.optInt("reviewCount", -1);
        recentSales = jsonObject.optInt("recentSales", -1);
        isFpa = jsonObject.optBoolean("isFpa", false);
        allowProfileAccess  = jsonObject.optBoolean("allowProfileAccess", false);
        showReviewBar = jsonObject.optBoolean("showReviewBar", false);
        visibility = jsonObject.optBoolean("visibility", false);

        tUid = jsonObject.optString("tUid");
        encodedZuid = jsonObject.optString("encodedZuid");

        // logEventModel stays null unless "event" holds a JSON object.
        final JSONObject eventModelJObj = jsonObject.optJSONObject("event");

        if (eventModelJObj != null) {
            logEventModel = new LeadLogEventModel(eventModelJObj);
        }

        // Uses plain optString, so a missing "ty" key hands "" to AgentType.fromValue.
        type = AgentType.fromValue(jsonObject.optString("ty"));
        transferUrl = jsonObject.optString("turl");

        // The "id" object is kept as its JSON text, so {"a":1} becomes the string {"a":1}.
        // agentIdString stays null when "id" is missing or is not an object.
        final JSONObject idJsonObject = jsonObject.optJSONObject("id");
        if (idJsonObject != null) {
            agentIdString = idJsonObject.toString();
        }
    }

    public final boolean isFpa() {
        return isFpa;
    }

    public final boolean getVisibility() {return visibility;}

    public final String getUserName() {
        return userName;
    }

    public final String getProfileURL() {
        return profileURL;
    }

    public final String getProfileImage() {
        return profileImage;
    }

    public final String getBadgeStatus() {
        return badgeStatus;
    }

    public final int getIsListingAgent() {
        return isListingAgent;
    }

    public final String getPhone() {
        return phone;
    }

    public final int getIsChecked() {
        return isChecked;
    }

    /**
     * Lets callers change the checked state after parsing, and writeToParcel carries the new
     * value.
     */
    public final void setIsChecked(int isChecked) {
        this.isChecked = isChecked;
    }

    public final int getRecentSales() {
        return recentSales;
    }

    public final int getReviewCount() {
        return reviewCount;
    }

    public final double getRatingAverage() {
        return ratingAverage;
    }

    public final String getTUid() {
        return tUid;
    }

    public final String getEncodedZuid() {
        return encodedZuid;
    }

    public final String getTransferUrl() {
        return transferUrl;
    }

    public final String getAgentIdString() {
        return agentIdString;
    }

    /**
     * Android looks up this public static field by name to rebuild instances from a Parcel.
     */
    public static final Creator<PropertyAgentModel> CREATOR = new PropertyAgentModelCreator();

    /**
     * Reads strings first, then the int flags, the counts and rating, isChecked, the log event,
     * four boolean bytes, and finally transferUrl and agentIdString. A new field must go in at the
     * same position here and in writeToParcel.
     */
    protected PropertyAgentModel(Parcel in) {
        phone = in.readString();
        userName = in.readString();
        email = in.readString();
        userStatus = in.readString();
        tagLine = in.readString();
        profileURL = in.readString();
        profileImage = in.readString();
        proStatus = in.readString();
        twilioPhoneNumber = in.readString();
        userId = in.readString();
        badgeStatus = in.readString();
        tUid = in.readString();
        encodedZuid = in.readString();

        isProfessional = in.readInt();
        isTrulian = in.readInt();
        hasDrarerioPro = in.readInt();
        isMvp = in.readInt();
        isListingAgent = in.readInt();
        hasTMA = in.readInt();
        hasTLA = in.readInt();

        recentSales = in.readInt();
        reviewCount = in.readInt();
        ratingAverage = in.readDouble();
        isChecked = in.readInt();


        // readParcelable returns null when writeParcelable was given null, so a missing log event
        // stays null after the round trip.
        logEventModel = in.readParcelable(LeadLogEventModel.class.getClassLoader());

        allowProfileAccess = in.readByte() != 0;
        isFpa = in.readByte() != 0;
        showReviewBar = in.readByte() != 0;
        visibility = in.readByte() != 0;
        transferUrl = in.readString();
        agentIdString = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(phone);
        out.writeString(userName);
        out.writeString(email);
        out.writeString(userStatus);
        out.writeString(tagLine);
        out.writeString(profileURL);
        out.writeString(profileImage);
        out.writeString(proStatus);
        out.writeString(twilioPhoneNumber);
        out.writeString(userId);
        out.writeString(badgeStatus);
        out.writeString(tUid);
        out.writeString(encodedZuid);

        out.writeInt(isProfessional);
        out.writeInt(isTrulian);
        out.writeInt(hasDrarerioPro);
        out.writeInt(isMvp);
        out.writeInt(isListingAgent);
        out.writeInt(hasTMA);
        out.writeInt(hasTLA);

        out.writeInt(recentSales);
        out.writeInt(reviewCount);
        out.writeDouble(ratingAverage);
        out.writeInt(isChecked);

        out.writeParcelable(logEventModel, flags);

        out.writeByte((byte) (allowProfileAccess ? 1 : 0));
        out.writeByte((byte) (isFpa ? 1 : 0));
        out.writeByte((byte) (showReviewBar ? 1 : 0));
        out.writeByte((byte) (visibility ? 1 : 0));
        out.writeString(transferUrl);
        out.writeString(agentIdString);
    }

    @Override
    public int describeContents() {
        return 0;
    }

	/**
	 * createFromParcel hands the Parcel to the Parcel constructor, and newArray returns an array
	 * of nulls of the requested size.
	 */
	static final class PropertyAgentModelCreator implements Parcelable.Creator<PropertyAgentModel> {
		@Override
		public PropertyAgentModel createFromParcel(Parcel in) {
			return new PropertyAgentModel(in);
		}

		@Override
		public PropertyAgentModel[] newArray(int size) {
			return new PropertyAgentModel[size];
		}
	}
}
