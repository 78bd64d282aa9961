/*
 * Reads a collaboration sync answer from JSON, all in the constructor: the meta object, then the
 * boards, listings and members arrays, each element made into its model, with boards and listings
 * all given the same source. The getters hand out the lists themselves, not copies, so a caller's
 * changes show here.
 */
package com.drarerio.javacore.model.collaboration;

import com.drarerio.javacore.model.MetaDataModel;
import com.drarerio.javacore.model.SearchListingModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The answer of a collaboration sync: its status and time, the boards changed since the time asked
 * for (with their homes), the listings and the members.
 */
public class CollabSyncResponse {

    private final MetaDataModel meta;
    private final List<BoardModel> boards = new ArrayList<>();
    private final List<SearchListingModel> listings = new ArrayList<>();
    private final List<BoardUser> members = new ArrayList<>();

    public CollabSyncResponse(JSONObject json, String source) {
        // optJSONObject gives null for a missing or non-object meta, so meta is null then.
        meta = json.optJSONObject("meta") == null ? null : new MetaDataModel(json.optJSONObject("meta"));
        JSONArray array = json.optJSONArray("boards");
        // A missing or non-array key leaves array null and the loop never runs, giving an empty
        // list; the two loops below work the same way.
        for (int i = 0; array != null && i < array.length(); i++) {
            boards.add(new BoardModel(array.optJSONObject(i), source));
        }
        array = json.optJSONArray("listings");
        for (int i = 0; array != null && i < array.length(); i++) {
            listings.add(new SearchListingModel(source, array.optJSONObject(i)));
        }
        array = json.optJSONArray("members");
        for (int i = 0; array != null && i < array.length(); i++) {
            members.add(new BoardUser(array.optJSONObject(i)));
        }
    }

    public MetaDataModel getMeta() {
        return meta;
    }

    public List<BoardModel> getBoards() {
        return boards;
    }

    public List<SearchListingModel> getListings() {
        return listings;
    }

    public List<BoardUser> getMembers() {
        return members;
    }
}
