package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * The link parser of the API stand-in (url/v2/parse?url=…): a link to the detail page of a home of
 * the data file is that home's detail (type pdp with the page's path); a link whose path names a
 * place that the search finds (as a search URL: type, place, filters) is that search (type srp
 * with its path). Any other link parses to nothing (null, answered as not found).
 */
final class UrlParse {

    private final JsonArray homes;
    private final HomeSearch homeSearch;

    UrlParse(JsonArray homes, HomeSearch homeSearch) {
        this.homes = homes;
        this.homeSearch = homeSearch;
    }

    /** The parse of the link in the raw query's url parameter. */
    JsonObject parse(String rawQuery) {
        String url = null;
        for (String parameter : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            if (parameter.startsWith("url=")) {
                url = URLDecoder.decode(parameter.substring(4), StandardCharsets.UTF_8);
            }
        }
        String path = url == null ? null : URI.create(url).getPath();
        if (path == null || path.isEmpty()) {
            return null;
        }
        JsonObject parsed = new JsonObject();
        parsed.addProperty("path", path);
        for (JsonElement home : homes) {
            if (path.equals(HomeSearch.homeUrl(home.getAsJsonObject()))) {
                parsed.addProperty("type", "pdp");
                return parsed;
            }
        }
        try {
            homeSearch.byUrl(path);
        } catch (HomeSearch.SearchException e) {
            return null;
        }
        parsed.addProperty("type", "srp");
        return parsed;
    }
}
