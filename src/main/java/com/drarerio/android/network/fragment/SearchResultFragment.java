/*
 * Reads a whole search result from JSON. The constructor fills each list through JsonLists and
 * builds each nested object only when its field is an object, leaving it null otherwise; lists are
 * never null, only empty. Homes go through HomeListingFragment, the location through
 * SearchResultLocationFragment and the details through SearchDetailsFragment, matching the spreads
 * in FRAGMENT. Result.in is the entry point for a query's data: it finds the result under a named
 * field and wraps it.
 */
package com.drarerio.android.network.fragment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The fields of a home search result: the location it resolved to, the homes of this page and
 * the nearby ones, the details it ran with, the counts, URLs, names and messages, the listing
 * providers, tracking values and whether the user saved it.
 */
public class SearchResultFragment {

    /**
     * Appends the definitions of every spread fragment after the selection, because a GraphQL
     * document must define each fragment it spreads; HomeListingFragment is defined once although
     * it is spread twice, and the added spaces keep the definitions apart.
     */
    public static final String FRAGMENT = "fragment SearchResultFragment on SearchResult"
            + " { location { ...SearchResultLocationFragment }"
            + " homes { ...HomeListingFragment } nearByHomes { ...HomeListingFragment }"
            + " transitStations { id name systemId lat lng } transitSystems { id name } schools { id name lat lng rating }"
            + " exactAddressDetails { url } details { ...SearchDetailsFragment }"
            + " totalHomes"
            + " currentUrl canonicalUrl"
            + " names { displayName title headingTemplate summaryTemplate searchNameSuggestion }"
            + " emptyState { type message } moreHomesInformation { type title body ctaText }"
            + " providers { name logoUrl sources disclaimer { text links { start end url } } }"
            + " tracking { key value } preferences { isSaved } isResultsCommingled } "
            + SearchResultLocationFragment.FRAGMENT + " " + HomeListingFragment.FRAGMENT + " "
            + SearchDetailsFragment.FRAGMENT;

    /** A transit station near the searched area. */
    public static class TransitStation {
        public final String id;
        public final String name;
        public final String systemId;
        public final double lat;
        public final double lng;

        TransitStation(JSONObject json) {
            id = json.optString("id", null);
            name = json.optString("name", null);
            systemId = json.optString("systemId", null);
            // Coordinates are NaN when missing, as optDouble gives elsewhere.
            lat = json.optDouble("lat");
            lng = json.optDouble("lng");
        }
    }

    /** A transit system serving the searched area. */
    public static class TransitSystem {
        public final String id;
        public final String name;

        TransitSystem(JSONObject json) {
            id = json.optString("id", null);
            name = json.optString("name", null);
        }
    }

    /** A school in the searched area. */
    public static class School {
        public final String id;
        public final String name;
        public final double lat;
        public final double lng;
        public final Integer rating;

        School(JSONObject json) {
            id = json.optString("id", null);
            name = json.optString("name", null);
            lat = json.optDouble("lat");
            lng = json.optDouble("lng");
            // An Integer, so a missing or null rating stays null instead of 0: {"rating":7} gives
            // 7, while {"rating":null} or no field at all gives null.
            rating = json.has("rating") && !json.isNull("rating") ? json.optInt("rating") : null;
        }
    }

    /** The page of the one home an address search found. */
    public static class ExactAddressDetails {
        public final String url;

        ExactAddressDetails(JSONObject json) {
            // Null when url is missing.
            url = json.optString("url", null);
        }
    }

    /** The details the search ran with. */
    public static class Details {
        /**
         * Wraps SearchDetailsFragment the way the query spreads it under details.
         */
        public final SearchDetailsFragment searchDetailsFragment;

        Details(JSONObject json) {
            searchDetailsFragment = new SearchDetailsFragment(json);
        }
    }

    /** The names and headings of the result; templates hold the count as a number. */
    public static class Names {
        public final String displayName;
        public final String title;
        public final String headingTemplate;
        public final String summaryTemplate;
        public final String searchNameSuggestion;

        Names(JSONObject json) {
            // Each name is null when its field is missing.
            displayName = json.optString("displayName", null);
            title = json.optString("title", null);
            headingTemplate = json.optString("headingTemplate", null);
            summaryTemplate = json.optString("summaryTemplate", null);
            searchNameSuggestion = json.optString("searchNameSuggestion", null);
        }
    }

    /** What to tell the user when nothing matched. */
    public static class EmptyState {
        public final String type;
        public final String message;

        EmptyState(JSONObject json) {
            type = json.optString("type", null);
            // Null when message is missing.
            message = json.optString("message", null);
        }
    }

    /** A pointer to more homes in another search. */
    public static class MoreHomesInformation {
        public final String type;
        public final String title;
        public final String body;
        public final String ctaText;

        MoreHomesInformation(JSONObject json) {
            type = json.optString("type", null);
            title = json.optString("title", null);
            body = json.optString("body", null);
            ctaText = json.optString("ctaText", null);
        }
    }

    /** A link inside a disclaimer text, by character range. */
    public static class Link {
        /**
         * Character offsets into Disclaimer.text; each is 0 when missing.
         */
        public final int start;
        public final int end;
        public final String url;

        Link(JSONObject json) {
            start = json.optInt("start");
            end = json.optInt("end");
            url = json.optString("url", null);
        }
    }

    /** A provider's disclaimer. */
    public static class Disclaimer {
        public final String text;
        public final List<Link> links = new ArrayList<>();

        Disclaimer(JSONObject json) {
            text = json.optString("text", null);
            // Empty when the disclaimer has no links array.
            JsonLists.addObjects(json, "links", links, Link::new);
        }
    }

    /** A source of the result's listings. */
    public static class Provider {
        public final String name;
        public final String logoUrl;
        public final List<String> sources = new ArrayList<>();
        public final Disclaimer disclaimer;

        Provider(JSONObject json) {
            name = json.optString("name", null);
            logoUrl = json.optString("logoUrl", null);
            // Sources are read as plain strings, in array order.
            JsonLists.addAll(json, "sources", sources, JSONArray::optString);
            JSONObject disclaimerJson = json.optJSONObject("disclaimer");
            // Null when the provider has no disclaimer object.
            disclaimer = disclaimerJson == null ? null : new Disclaimer(disclaimerJson);
        }
    }

    /** A tracking value of the result. */
    public static class Tracking {
        public final String key;
        public final String value;

        /**
         * Key and value stay text; a repeated key appears twice in the list, in array order.
         */
        Tracking(JSONObject json) {
            key = json.optString("key", null);
            value = json.optString("value", null);
        }
    }

    /** The user's relation to the search. */
    public static class Preferences {
        public final boolean isSaved;

        Preferences(JSONObject json) {
            // False when isSaved is missing.
            isSaved = json.optBoolean("isSaved");
        }
    }

    /** A search query's result field, read as this fragment. */
    public static final class Result {
        public final SearchResultFragment searchResultFragment;

        private Result(JSONObject json) {
            searchResultFragment = new SearchResultFragment(json);
        }

        /** The result in data's field name; null when the field is missing. */
        public static Result in(JSONObject data, String name) {
            JSONObject result = data.optJSONObject(name);
            return result == null ? null : new Result(result);
        }
    }

    /**
     * Null when the answer has no location object.
     */
    public final SearchResultLocationFragment searchResultLocationFragment;
    public final List<HomeListingFragment> homes = new ArrayList<>();
    public final List<HomeListingFragment> nearByHomes = new ArrayList<>();
    /**
     * Transit stations, transit systems and schools are empty when the answer lists none.
     */
    public final List<TransitStation> transitStations = new ArrayList<>();
    public final List<TransitSystem> transitSystems = new ArrayList<>();
    public final List<School> schools = new ArrayList<>();
    public final ExactAddressDetails exactAddressDetails;
    public final Details details;
    /**
     * 0 when missing, the same as a search that found no homes.
     */
    public final int totalHomes;
    public final String currentUrl;
    public final String canonicalUrl;
    public final Names names;
    public final EmptyState emptyState;
    public final MoreHomesInformation moreHomesInformation;
    public final List<Provider> providers = new ArrayList<>();
    public final List<Tracking> tracking = new ArrayList<>();
    /**
     * Null when the answer has no preferences object, which is not the same as isSaved being
     * false.
     */
    public final Preferences preferences;
    public final boolean isResultsCommingled;

    /**
     * Reads fields in the order FRAGMENT lists them; every nested object goes through the same
     * null check, so a missing or non-object field leaves its member null instead of failing.
     */
    public SearchResultFragment(JSONObject json) {
        JSONObject location = json.optJSONObject("location");
        searchResultLocationFragment = location == null ? null : new SearchResultLocationFragment(location);
        // homes and nearByHomes use the same reader; a missing array leaves its list empty.
        JsonLists.addObjects(json, "homes", homes, HomeListingFragment::new);
        JsonLists.addObjects(json, "nearByHomes", nearByHomes, HomeListingFragment::new);
        JsonLists.addObjects(json, "transitStations", transitStations, TransitStation::new);
        JsonLists.addObjects(json, "transitSystems", transitSystems, TransitSystem::new);
        JsonLists.addObjects(json, "schools", schools, School::new);
        // object is reused for each optional nested field; every assignment reads a new field
        // before its null check.
        JSONObject object = json.optJSONObject("exactAddressDetails");
        exactAddressDetails = object == null ? null : new ExactAddressDetails(object);
        object = json.optJSONObject("details");
        details = object == null ? null : new Details(object);
        totalHomes = json.optInt("totalHomes");
        currentUrl = json.optString("currentUrl", null);
        canonicalUrl = json.optString("canonicalUrl", null);
        object = json.optJSONObject("names");
        names = object == null ? null : new Names(object);
        object = json.optJSONObject("emptyState");
        emptyState = object == null ? null : new EmptyState(object);
        object = json.optJSONObject("moreHomesInformation");
        moreHomesInformation = object == null ? null : new MoreHomesInformation(object);
        // Providers and tracking entries keep their array order.
        JsonLists.addObjects(json, "providers", providers, Provider::new);
        JsonLists.addObjects(json, "tracking", tracking, Tracking::new);
        object = json.optJSONObject("preferences");
        preferences = object == null ? null : new Preferences(object);
        // False when missing.
        isResultsCommingled = json.optBoolean("isResultsCommingled");
    }
}
