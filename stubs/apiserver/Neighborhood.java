package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.function.Predicate;

/**
 * The neighbourhoods of the API stand-in (the data file's neighborhoods: an id, a name and the zips
 * that it covers): a home's neighbourhood with its facts, computed from the homes in it that are
 * listed as the home is (for sale or for rent): how many there are and their lowest and highest
 * price; and which homes a neighbourhood holds, for its search.
 */
final class Neighborhood {

    private final JsonArray neighborhoods;
    private final JsonArray homes;
    private final String photoBase;

    Neighborhood(JsonObject data, String photoBase) {
        this.neighborhoods = data.has("neighborhoods") ? data.getAsJsonArray("neighborhoods") : new JsonArray();
        this.homes = data.getAsJsonArray("homes");
        this.photoBase = photoBase;
    }

    /** The neighbourhood of the home with its facts; JSON null where the data file has none. */
    JsonElement of(JsonObject home) {
        JsonObject neighborhood = find(candidate -> candidate.getAsJsonArray("zips").contains(home.get("zip")));
        if (neighborhood == null) {
            return JsonNull.INSTANCE;
        }
        String status = home.get("status").getAsString();
        Predicate<JsonObject> inIt = homes(neighborhood.get("id").getAsString());
        int count = 0;
        long min = Long.MAX_VALUE;
        long max = 0;
        for (JsonElement element : homes) {
            JsonObject other = element.getAsJsonObject();
            if (inIt.test(other) && status.equals(other.get("status").getAsString())) {
                count++;
                min = Math.min(min, other.get("price").getAsLong());
                max = Math.max(max, other.get("price").getAsLong());
            }
        }
        JsonObject facts = new JsonObject();
        facts.add("id", neighborhood.get("id"));
        facts.add("name", neighborhood.get("name"));
        facts.addProperty("photoUrl", photoBase + "/photos/neighborhood_" + neighborhood.get("id").getAsString() + ".png");
        facts.addProperty("indexType", status.equals("FOR_RENT") ? "For Rent" : "For Sale");
        facts.addProperty("count", count);
        facts.addProperty("priceMin", min);
        facts.addProperty("priceMax", max);
        return facts;
    }

    /** Whether a home lies in the neighbourhood with the id; null for an unknown id. */
    Predicate<JsonObject> homes(String id) {
        JsonObject neighborhood = find(candidate -> candidate.get("id").getAsString().equals(id));
        if (neighborhood == null) {
            return null;
        }
        JsonArray zips = neighborhood.getAsJsonArray("zips");
        return home -> zips.contains(home.get("zip"));
    }

    /** The name of the neighbourhood with the id. */
    String name(String id) {
        return find(candidate -> candidate.get("id").getAsString().equals(id)).get("name").getAsString();
    }

    private JsonObject find(Predicate<JsonObject> matches) {
        for (JsonElement element : neighborhoods) {
            if (matches.test(element.getAsJsonObject())) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }
}
