/*
 * Holds one agent's contact, profile, status and review data for a quick-connect list and passes
 * it between Android components as a Parcelable. Fields are filled only by the Parcel constructor,
 * so an instance made with the no-argument constructor keeps null, zero and false values. The
 * Parcel constructor reads the fields in exactly the order writeToParcel writes them, and that
 * order differs from the declaration order below. toString prints a subset of the fields.
 */
package com.drarerio.javacore.model;

import android.os.Parcel;
import android.os.Parcelable;

public class QuickConnectAgentModel implements Parcelable {
    public static final Parcelable.Creator<QuickConnectAgentModel> CREATOR = new QuickConnectAgentModelCreator();

    private String email;
    private String phone;
    private String userName;
    private String userStatus;
    private String tagLine;
    private String profileURL;
    private String profileImage;
    private String proStatus;
    private String twilioPhoneNumber;
    /**
     * These flags are kept as int rather than boolean and are parcelled with writeInt and readInt,
     * as are the int fields that follow.
     */
    private int isProfessional;
    private int isTrulian;
    private int hasDrarerioPro;
    private int isMvp;
    private int isListingAgent;
    private int hasTMA;
    private int hasTLA;
    private String userId;
    private LeadLogEventModel logEventModel;
    private boolean allowProfileAccess;

    private String badgeStatus;
    private String tUid;
    private String encodedZuid;
    private int recentSales;
    private int reviewCount;
    /**
     * Parcelled as a double, so fractional averages are kept.
     */
    private double ratingAverage;
    private int isChecked;
    private boolean isFpa;
    private boolean showReviewBar;

    private boolean visibility;

    private String transferUrl;

    private AgentType2 type;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order starts with phone, not email as in the declarations. The Parcel
        // constructor must mirror this sequence exactly, so a new field has to go in at the same
        // point on both sides.
        dest.writeString(phone);
        dest.writeString(userName);
        dest.writeString(email);
        dest.writeString(userStatus);
        dest.writeString(tagLine);
        dest.writeString(profileURL);
        dest.writeString(profileImage);
        dest.writeString(proStatus);
        dest.writeString(twilioPhoneNumber);
        dest.writeString(userId);
        dest.writeString(badgeStatus);
        dest.writeString(tUid);
        dest.writeString(encodedZuid);
        dest.writeInt(isProfessional);
        dest.writeInt(isTrulian);
        dest.writeInt(hasDrarerioPro);
        dest.writeInt(isMvp);
        dest.writeInt(isListingAgent);
        dest.writeInt(hasTMA);
        dest.writeInt(hasTLA);
        dest.writeInt(recentSales);
        dest.writeInt(reviewCount);
        dest.writeDouble(ratingAverage);
        dest.writeInt(isChecked);
        // A null logEventModel is written as a null marker and comes back null; the read side uses
        // LeadLogEventModel's class loader.
        dest.writeParcelable(logEventModel, flags);
        // Four booleans follow as single bytes, 1 or 0.
        dest.writeByte((byte) (allowProfileAccess ? 1:0));
        dest.writeByte((byte) (isFpa ? 1:0));
        dest.writeByte((byte) (showReviewBar ? 1:0));
        dest.writeByte((byte) (visibility ? 1:0));
        dest.writeString(transferUrl);
        // A null type is written as a null string and is read back as null.
        dest.writeString(type == null ? null : type.toString());
    }

    @Override
    public String toString() {
        // Prints only part of the state; fields such as tUid, encodedZuid, recentSales,
        // ratingAverage, transferUrl and type are left out, so two instances that differ only
        // there print the same.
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

    public QuickConnectAgentModel() {
    }

    protected QuickConnectAgentModel(Parcel in) {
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
        // This read must sit between isChecked and the booleans, the same slot that
        // writeParcelable uses.
        logEventModel = in.readParcelable(LeadLogEventModel.class.getClassLoader());
        allowProfileAccess = in.readByte() != 0;
        isFpa = in.readByte() != 0;
        showReviewBar = in.readByte() != 0;
        visibility = in.readByte() != 0;
        transferUrl = in.readString();
        // Relies on AgentType2.fromString to turn the written text back into a value; the write
        // side stores type.toString(), so the two must agree.
        type = AgentType2.fromString(in.readString());
    }

	static final class QuickConnectAgentModelCreator implements Parcelable.Creator<QuickConnectAgentModel> {
		@Override
		public QuickConnectAgentModel createFromParcel(Parcel in) {
			return new QuickConnectAgentModel(in);
		}

		@Override
		public QuickConnectAgentModel[] newArray(int size) {
			return new QuickConnectAgentModel[size];
		}
	}
}
