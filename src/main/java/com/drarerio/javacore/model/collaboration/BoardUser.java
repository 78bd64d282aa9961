/*
 * Represents one member of a board, built from JSON, from a Parcel, or with the empty constructor
 * and setters. The public JSON constructor and loadFromJson each set the email first, each from a
 * different key. They then call applyJson, whose name fallback depends on that email already being
 * set. applyJson also reads the invitation status and key, the user id from "metadata", and the
 * board id from "board.metadata". isInvitationAccepted judges only an HTTP result code.
 */
package com.drarerio.javacore.model.collaboration;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.drarerio.javacore.util.StringSanitizer;
import com.drarerio.javacore.model.CoregProduct;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class BoardUser implements Parcelable, CoregProduct, InvitationStatusCheck {
    /**
     * Invitation status values; applyJson uses the literal "na" as its default, matching
     * INVITATION_STATUS_NA.
     */
    public static final String INVITATION_STATUS_ACCEPTED = "accepted";
    public static final String INVITATION_STATUS_PENDING = "pending";
    public static final String INVITATION_STATUS_NA = "na";

    private long userId;
    private String name;
    private String email;
    private String picture;
    private String visibility;
    private String invitationKey;
    private String boardId;
    private String status;

    // Used by the parcel creator to reach the private parcel constructor
    BoardUser(Parcel in, byte marker) {
        // The marker value is ignored; it only gives this constructor a signature different from
        // the private parcel one.
        this(in);
    }

    /**
     * From json
     */
    public BoardUser(JSONObject json) {
        // The email must be set before applyJson runs, because applyJson derives the name from it
        // when the name is empty.
        this.email = StringSanitizer.sanitize(json.optString("email_address", null));
        this.applyJson(json);
    }

    @Override
    public final void loadFromJson(final String jsonStr) {
        // If the string is not valid JSON, the constructor throws before any field is assigned, so
        // the object keeps its previous values and only a stack trace is printed.
        try {
            final JSONObject json = new JSONObject(jsonStr);
            // Reads the "email" key, whereas the public constructor reads "email_address".
            this.email = json.optString("email", null);

            applyJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final boolean isInvitationAccepted(int invitedResult) {
        // Only 201 counts as accepted; any other code, including 200, returns false.
        return invitedResult == HttpURLConnection.HTTP_CREATED;
    }

    private void applyJson(final JSONObject json) {
        this.picture = StringSanitizer.sanitize(json.optString("picture", null));
        this.name = StringSanitizer.sanitize(json.optString("name", null));

        // Make sure the name is not empty, falling back to the local part of the email
        if (TextUtils.isEmpty(this.name) && !TextUtils.isEmpty(this.email)) {
            // Takes the text before the first "@"; an email with no "@" is used whole. An email of
            // just "@" splits to an empty array, so length 0 sets the name to "".
            this.name = this.email.split("@").length > 0 ? this.email.split("@")[0] : "";
        }
        // optString without a default returns "" when the key is absent, so visibility and
        // invitationKey are never null after this method.
        this.visibility = json.optString("visibility");

        // Board specific
        this.status = json.optString("invitation_status", "na");
        this.invitationKey = json.optString("invitation_key");

        JSONObject metadataJson = json.optJSONObject("metadata");
        if (metadataJson != null) {
            // userId stays 0 when "metadata" is missing.
            this.userId = metadataJson.optInt("id");
        }

        JSONObject board = json.optJSONObject("board");
        if (board != null) {
            JSONObject boardMetadata = board.optJSONObject("metadata");
            if (boardMetadata != null) {
                // boardId is set only when "board" and its nested "metadata" are both JSON
                // objects; otherwise the earlier value is kept.
                this.boardId = boardMetadata.optString("id");
            }
        }
    }

    public BoardUser() {
    }

    public final long getUserId() {
        return this.userId;
    }

    public final void setUserId(final long userId) {
        this.userId = userId;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(final String name) {
        this.name = name;
    }

    public final String getEmail() {
        return this.email;
    }

    public final void setEmail(final String email) {
        this.email = email;
    }

    public final String getPicture() {
        return this.picture;
    }

    public final void setPicture(final String picture) {
        this.picture = picture;
    }

    public final String getStatus() {
        return this.status;
    }

    public final void setStatus(final String invitationStatus) {
        this.status = invitationStatus;
    }

    public final String getVisibility() {
        return this.visibility;
    }

    public final String getInvitationKey() {
        return this.invitationKey;
    }

    public final void setInvitationKey(final String key) {
        this.invitationKey = key;
    }

    public final String getBoardId() {
        return this.boardId;
    }

    public final void setBoardId(final String boardId) {
        this.boardId = boardId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.userId);
        dest.writeString(this.name);
        dest.writeString(this.email);
        dest.writeString(this.picture);
        dest.writeString(this.visibility);
        dest.writeString(this.invitationKey);
        dest.writeString(this.boardId);
        dest.writeString(this.status);
    }

    public static final Parcelable.Creator<BoardUser> CREATOR = new BoardUserCreator();

    /**
     * Reads the fields in the same order writeToParcel writes them, with the long first.
     */
    private BoardUser(Parcel in) {
        this.userId = in.readLong();
        this.name = in.readString();
        this.email = in.readString();
        this.picture = in.readString();
        this.visibility = in.readString();
        this.invitationKey = in.readString();
        this.boardId = in.readString();
        this.status = in.readString();
    }

    static final class BoardUserCreator implements Parcelable.Creator<BoardUser> {
        @Override
        public BoardUser createFromParcel(Parcel in) {
            return new BoardUser(in, (byte) 0);
        }

        @Override
        public BoardUser[] newArray(int size) {
            return new BoardUser[size];
        }
    }
}
