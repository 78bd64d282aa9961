/*
 * Represents a collaboration board and builds it from one of three sources: a server JSON object,
 * a Parcel, or the current row of a database Cursor. The JSON constructor reads the top-level text
 * fields and the "metadata" object. It turns the "data" array into BoardProperty objects and
 * "users.data" into BoardUser objects. writeToParcel and the Parcel constructor must stay in the
 * same field order. Equality and hashing look only at the id, so two boards with the same id are
 * equal whatever their other fields hold.
 */
package com.drarerio.javacore.model.collaboration;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.drarerio.core.content.database.BoardContentColumns;
import com.drarerio.javacore.util.StringSanitizer;
import com.drarerio.javacore.model.CoregProduct;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BoardModel implements Parcelable, CoregProduct {
    /**
     * Fallback id used when a "metadata" object is present but has no "id" key; without any
     * metadata the id stays null.
     */
    public static final String BOGUS_BOARD_ID = "";

    private String id;
    private String title;
    private String description;
    private String picture;
    private String visibility;
    private BoardUser[] users;
    private String createdDate;
    private String modifiedDate;
    /**
     * Comes from the metadata "total" value, not from the size of the properties list, so the two
     * can differ; stays 0 when metadata is absent.
     */
    private int propertyCount = 0;
    /**
     * Stored as an int so it can come straight from the cursor's integer column and go through
     * writeInt; isOwner() treats any nonzero value as true.
     */
    private int isOwner;

    /**
     * Filled only by the JSON constructor or setProperties; remains null when "data" is missing or
     * is an empty array.
     */
    private List<BoardProperty> properties;

    public BoardModel() {
    }

    /**
     * The source argument is not stored on the board; it is passed unchanged to every
     * BoardProperty built from the "data" array.
     */
    public BoardModel(JSONObject json, String source) {
        // A default of null leaves each field null when its key is absent, rather than setting an
        // empty string.
        this.title = json.optString("title", null);
        this.description = json.optString("description", null);
        this.picture = StringSanitizer.sanitize(json.optString("picture", null));
        this.visibility = json.optString("visibility", null);

        JSONObject metadata = json.optJSONObject("metadata");
        if (metadata != null) {
            this.id = metadata.optString("id", BOGUS_BOARD_ID);
            this.createdDate = metadata.optString("created");
            this.modifiedDate = metadata.optString("modified");
            // optInt yields 0 when "total" is missing or not numeric.
            this.propertyCount = metadata.optInt("total");
            // The JSON boolean is mapped to 1 or 0 so it matches the int form used by the cursor
            // and the parcel.
            this.isOwner = metadata.optBoolean("is_owner", false) ? 1 : 0;
        }

        JSONArray boardHome = json.optJSONArray("data");

        if (boardHome != null) {
            // This local shadows the field, so the field keeps the metadata total. For example,
            // total 40 with 20 entries in "data" gives getPropertyCount() 40 and a list of 20.
            int propertyCount = boardHome.length();
            if (propertyCount > 0) {
                this.properties = new ArrayList<>(propertyCount);

                for (int i = 0; i < propertyCount; i++) {
                    JSONObject propJson = boardHome.optJSONObject(i);
                    // Entries that are not JSON objects are skipped, so the list can be shorter
                    // than the array.
                    if (propJson != null) {
                        this.properties.add(new BoardProperty(propJson, source));
                    }
                }
            }
        }

        JSONObject users = json.optJSONObject("users");
        if (users != null) {
            if (users.has("data")) {
                JSONArray usersList = users.optJSONArray("data");
                // The array is sized to the entry count, and each slot i holds the user built from
                // entry i.
                this.users = new BoardUser[usersList.length()];

                for (int i = 0; i < usersList.length(); i++) {
                    JSONObject userJson = usersList.optJSONObject(i);

                    BoardUser boardUser = new BoardUser(userJson);

                    this.users[i] = boardUser;
                }
            }
        }
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering either side
     * shifts every later value.
     */
    protected BoardModel(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.picture = in.readString();
        this.visibility = in.readString();
        this.users = in.createTypedArray(BoardUser.CREATOR);
        this.createdDate = in.readString();
        this.modifiedDate = in.readString();
        this.propertyCount = in.readInt();
        this.isOwner = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(picture);
        dest.writeString(visibility);
        // A null users array is written as a marker that createTypedArray turns back into null.
        dest.writeTypedArray(users, flags);
        dest.writeString(createdDate);
        dest.writeString(modifiedDate);
        dest.writeInt(propertyCount);
        dest.writeInt(isOwner);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BoardModel> CREATOR = new BoardModelCreator();

    /**
     * Reads only the current row, so the caller must position the cursor first. Description,
     * visibility, users and properties stay null, and propertyCount stays 0.
     */
    public static BoardModel fromCursor(Cursor cursor) {
        BoardModel board = new BoardModel();
        board.id = cursor.getString(cursor.getColumnIndex(BoardContentColumns.BoardColumn.BOARD_ID.getColumnName()));
        board.title = cursor.getString(cursor.getColumnIndex(BoardContentColumns.BoardColumn.COLUMN_TITLE.getColumnName()));
        board.picture = cursor.getString(cursor.getColumnIndex(BoardContentColumns.BoardColumn.COLUMN_IMAGE_URL.getColumnName()));
        board.createdDate = cursor.getString(cursor.getColumnIndex(BoardContentColumns.BoardColumn.CREATED_DATE.getColumnName()));
        board.modifiedDate = cursor.getString(cursor.getColumnIndex(BoardContentColumns.BoardColumn.MODIFIED_DATE.getColumnName()));
        // The stored integer is kept as is; isOwner() treats any nonzero value as an owner.
        board.isOwner = cursor.getInt(cursor.getColumnIndex(BoardContentColumns.BoardColumn.IS_OWNER.getColumnName()));

        return board;
    }

    public final String getId() {
        return this.id;
    }

    public final void setId(final String id) {
        this.id = id;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getPicture() {
        return this.picture;
    }

    public final void setPicture(final String picture) {
        this.picture = picture;
    }

    public final String getVisibility() {
        return this.visibility;
    }

    public final BoardUser[] getUsers() {
        return this.users;
    }

    public final void setUsers(final BoardUser[] users) {
        this.users = users;
    }

    public final void setProperties(final List<BoardProperty> properties) {
        this.properties = properties;
    }

    public final List<BoardProperty> getProperties() {
        return this.properties;
    }

    public final String getCreatedDate() {
        return this.createdDate;
    }

    public final String getModifiedDate() {
        return this.modifiedDate;
    }

    public final void setModifiedDate(final String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public final int getPropertyCount() {
        return this.propertyCount;
    }

    public final boolean isOwner() {
        return this.isOwner != 0;
    }

    @Override
    public String toString() {
        return "board id: " + this.id;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: only the id counts, and every board with a null id hashes to 0.
        return this.id == null ? 0 : this.id.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        // Self check
        if (o == this) {
            return true;
        }

        // Type check
        if (o instanceof BoardModel) {
            // Two boards are equal when both ids are null or both are equal strings, so the title
            // and other fields play no part.
            String otherId = ((BoardModel) o).id;
            return otherId == null ? this.id == null : otherId.equals(this.id);
        }

        return false;
    }

    static final class BoardModelCreator implements Parcelable.Creator<BoardModel> {
        @Override
        public BoardModel createFromParcel(Parcel in) {
            return new BoardModel(in);
        }

        @Override
        public BoardModel[] newArray(int size) {
            return new BoardModel[size];
        }
    }
}
