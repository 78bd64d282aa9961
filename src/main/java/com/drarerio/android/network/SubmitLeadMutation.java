/*
 * Holds the GraphQL text of the submitLead mutation and turns its answer straight into the app's
 * models instead of nested wrapper classes. Data builds a SubmitLeadResultModel from the success
 * flag, the field errors, the post-lead result and the confirmation screen, and each of these is
 * read by a static helper below. The post-lead helper chooses the model by type: a mortgage long
 * form keeps a form URL, and any other type becomes recommended properties turned into cards.
 */
package com.drarerio.android.network;

import com.drarerio.android.network.fragment.HomeListingFragment;
import com.drarerio.kotlincore.model.ConfirmationScreenModel;
import com.drarerio.kotlincore.model.PostLeadMortgageLongFormModel;
import com.drarerio.kotlincore.model.PostLeadRecommendedPropertiesModel;
import com.drarerio.kotlincore.model.SubmitLeadError;
import com.drarerio.kotlincore.model.SubmitLeadResultModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import postlead.PostLeadResultModel;
import postlead.PostLeadTypes;

/**
 * Sends a lead about a home to its agent; the server answers whether it took it (or the errors of
 * its fields) and what follows it.
 */
public final class SubmitLeadMutation {

    public static final String OPERATION = "SubmitLead";
    /**
     * The query selects every field the helpers read. The HomeListingFragment definition is
     * appended because the properties selection spreads it.
     */
    public static final String QUERY = "mutation SubmitLead($input: SubmitLeadInput!) { submitLead(input: $input) {"
            + " success errors { componentId message }"
            + " confirmationScreen { id title description address date dateTime tourType latitude longitude }"
            + " postLeadResult { type title formUrl properties { ...HomeListingFragment } } } } "
            + HomeListingFragment.FRAGMENT;

    public static class Data {
        public final SubmitLeadResultModel submitLead;

        public Data(JSONObject json) {
            JSONObject result = json.optJSONObject("submitLead");
            // Nothing is built when submitLead is missing. Otherwise success defaults to false,
            // and each helper handles its own missing parts.
            submitLead = result == null ? null : new SubmitLeadResultModel(result.optBoolean("success"), errors(result),
                    postLeadResult(result.optJSONObject("postLeadResult")), confirmationScreen(result.optJSONObject("confirmationScreen")));
        }
    }

    /**
     * Always returns a list, which is empty when errors is missing, so the model never holds a
     * null error list. A missing componentId or message reads as an empty string.
     */
    private static List<SubmitLeadError> errors(JSONObject result) {
        List<SubmitLeadError> errors = new ArrayList<>();
        JSONArray array = result.optJSONArray("errors");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject error = array.optJSONObject(i);
            errors.add(new SubmitLeadError(error.optString("componentId"), error.optString("message")));
        }
        return errors;
    }

    private static ConfirmationScreenModel confirmationScreen(JSONObject json) {
        if (json == null) {
            return null;
        }
        return new ConfirmationScreenModel(json.optString("id", null), json.optString("title", null),
                json.optString("description", null), json.optString("address", null), json.optString("date", null),
                json.optString("dateTime", null), json.optString("tourType", null), coordinate(json, "latitude"),
                coordinate(json, "longitude"));
    }

    /**
     * Gives null for a missing key or a JSON null, so an absent coordinate stays apart from 0.0.
     * For example, latitude 37.77 gives 37.77, and no latitude gives null.
     */
    private static Double coordinate(JSONObject json, String name) {
        return json.has(name) && !json.isNull(name) ? json.optDouble(name) : null;
    }

    private static PostLeadResultModel postLeadResult(JSONObject json) {
        if (json == null) {
            return null;
        }
        String title = json.optString("title", null);
        // A missing type is read as an empty string and compared with the mortgage long form
        // constant. Only a match returns the form model, and every other type builds recommended
        // properties.
        if (PostLeadTypes.MORTGAGE_LONG_FORM.equals(json.optString("type"))) {
            return new PostLeadMortgageLongFormModel(title, json.optString("formUrl"));
        }
        List<HomeListingFragment> homes = new ArrayList<>();
        JSONArray array = json.optJSONArray("properties");
        for (int i = 0; array != null && i < array.length(); i++) {
            homes.add(new HomeListingFragment(array.optJSONObject(i)));
        }
        return new PostLeadRecommendedPropertiesModel(title, HomeDetailQuery.cards(homes));
    }

    private SubmitLeadMutation() {
    }
}
