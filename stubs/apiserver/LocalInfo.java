package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * The places of the local-info map (the legacy nearby search, local/v1/search): the schools of the
 * data file in the asked area ("latitude" and "longitude" as "min|max") for the category "schools",
 * in the form of the Java API client's AmenityModel. The data file has no other places (shops,
 * crime), so other categories find none.
 */
final class LocalInfo {

    private final JsonArray schools;

    LocalInfo(JsonObject data) {
        schools = data.has("schools") ? data.getAsJsonArray("schools") : new JsonArray();
    }

    /** The places that the query asks for; none for an area that is no range. */
    JsonArray search(String rawQuery) {
        String latitude = null;
        String longitude = null;
        String category = null;
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            switch (eq < 0 ? pair : pair.substring(0, eq)) {
                case "latitude": latitude = value; break;
                case "longitude": longitude = value; break;
                case "category": category = value; break;
                default: break;
            }
        }
        JsonArray found = new JsonArray();
        if (!"schools".equals(category) || latitude == null || longitude == null) {
            return found;
        }
        double[] lat = range(latitude);
        double[] lng = range(longitude);
        if (lat == null || lng == null) {
            return found;
        }
        for (JsonElement element : schools) {
            JsonObject school = element.getAsJsonObject();
            double schoolLat = school.get("latitude").getAsDouble();
            double schoolLng = school.get("longitude").getAsDouble();
            if (schoolLat >= lat[0] && schoolLat <= lat[1] && schoolLng >= lng[0] && schoolLng <= lng[1]) {
                String level = school.get("level").getAsString();
                JsonObject place = new JsonObject();
                place.addProperty("name", school.get("name").getAsString());
                place.addProperty("schoolGrades", school.get("grades").getAsString());
                place.addProperty("schoolType", level);
                place.addProperty("e", "Elementary".equals(level) ? "Y" : "N");
                place.addProperty("m", "Middle".equals(level) ? "Y" : "N");
                place.addProperty("h", "High".equals(level) ? "Y" : "N");
                place.addProperty("categoryTypes", category);
                place.addProperty("latitude", String.valueOf(schoolLat));
                place.addProperty("longitude", String.valueOf(schoolLng));
                place.addProperty("ratingAvg", school.get("rating").getAsString());
                found.add(place);
            }
        }
        return found;
    }

    private static double[] range(String value) {
        String[] bounds = value.replaceAll("^[\\[(]|[\\])]$", "").split("\\|");
        try {
            double a = Double.parseDouble(bounds[0]);
            double b = Double.parseDouble(bounds[bounds.length - 1]);
            return new double[] {Math.min(a, b), Math.max(a, b)};
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
