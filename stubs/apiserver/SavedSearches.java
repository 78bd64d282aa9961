package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Part of the API replacement (see ApiServer): the saved-search list screen's operations over the
 * searches that HomeSearch keeps in this run. Each answers a meta status code (20000 for success,
 * 40400 for no such search) and the searches concerned, each with its URL, name, id and details.
 */
final class SavedSearches {

    private static final int SUCCESS = 20000;
    private static final int NOT_FOUND = 40400;

    private final HomeSearch homeSearch;

    SavedSearches(HomeSearch homeSearch) {
        this.homeSearch = homeSearch;
    }

    /** All the saved searches. */
    JsonObject list() {
        JsonArray searches = new JsonArray();
        for (JsonObject saved : homeSearch.savedSearches()) {
            searches.add(search(saved));
        }
        return response(SUCCESS, searches);
    }

    /** Saves the search at url with its details, named after its place (or its URL). */
    JsonObject save(String url, JsonElement details) {
        JsonObject location = details != null && details.isJsonObject() ? HomeSearch.object(details.getAsJsonObject(), "location") : null;
        String city = HomeSearch.string(location, "city", null);
        String name = city == null ? url : city + ", " + HomeSearch.string(location, "state", "");
        JsonObject saved = homeSearch.saveSearch(name, url, details);
        return saved.get("success").getAsBoolean() ? one(homeSearch.savedSearchStatus(url).get("searchIdentifier").getAsString())
                : response(NOT_FOUND, new JsonArray());
    }

    /** Renames the saved search with the id savedSearchId (or searchId) and sets its frequency. */
    JsonObject update(String savedSearchId, String searchId, String title, String frequency) {
        JsonObject saved = find(savedSearchId == null ? searchId : savedSearchId);
        if (saved == null) {
            return response(NOT_FOUND, new JsonArray());
        }
        if (title != null) {
            saved.addProperty("name", title);
        }
        saved.addProperty("frequency", frequency);
        return one(saved.get("searchIdentifier").getAsString());
    }

    /** Removes the saved search at url (or with the id savedSearchResultId). */
    JsonObject remove(String url, String savedSearchResultId) {
        boolean removed = homeSearch.deleteSavedSearch(url, savedSearchResultId).get("success").getAsBoolean();
        return response(removed ? SUCCESS : NOT_FOUND, new JsonArray());
    }

    private JsonObject one(String searchIdentifier) {
        JsonArray searches = new JsonArray();
        searches.add(search(find(searchIdentifier)));
        return response(SUCCESS, searches);
    }

    private JsonObject find(String searchIdentifier) {
        for (JsonObject saved : homeSearch.savedSearches()) {
            if (saved.get("searchIdentifier").getAsString().equals(searchIdentifier)) {
                return saved;
            }
        }
        return null;
    }

    private static JsonObject search(JsonObject saved) {
        JsonObject search = new JsonObject();
        search.add("url", saved.get("url"));
        search.add("name", saved.get("name"));
        search.add("searchIdentifier", saved.get("searchIdentifier"));
        search.add("searchDetails", saved.get("searchDetails"));
        return search;
    }

    private static JsonObject response(int statusCode, JsonArray searches) {
        JsonObject meta = new JsonObject();
        meta.addProperty("statusCode", statusCode);
        JsonObject response = new JsonObject();
        response.add("meta", meta);
        response.add("searches", searches);
        return response;
    }
}
