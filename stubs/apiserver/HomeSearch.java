package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

/**
 * The home search of the API stand-in: resolves a location (city and state, zip, map area, point,
 * free text, search URL or encoded hash) against the homes of the data file, filters, sorts and
 * pages them, and builds the search result with its counts, names, URLs and messages. A location
 * that names no known place is an INVALID_LOCATION error, one that is too large to search (a whole
 * state, a map area over MAX_SPAN_DEGREES) a LOCATION_TOO_WIDE error. It also keeps the saved
 * searches and read notifications of this run, and suggests locations for typed text.
 */
final class HomeSearch {

    /** A search failed with the given extensions.code. */
    static final class SearchException extends RuntimeException {
        final String code;

        SearchException(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final String INVALID_LOCATION = "INVALID_LOCATION";
    static final String LOCATION_TOO_WIDE = "LOCATION_TOO_WIDE";
    static final double MAX_SPAN_DEGREES = 1.0;
    static final double POINT_RADIUS_KM = 5.0;
    static final double NEARBY_RADIUS_KM = 50.0;
    static final int NEARBY_LIMIT = 10;
    static final int DEFAULT_LIMIT = 20;
    static final int MAX_LIMIT = 50;
    static final int NEW_LISTING_DAYS = 30;
    private static final double BOX_PADDING = 0.01;

    /** A resolved place: what it is, what it shows, and which homes lie in it. */
    private static final class Place {
        String type;
        String city;
        String state;
        String zip;
        double north;
        double south;
        double east;
        double west;
        double centerLat;
        double centerLng;
        Predicate<JsonObject> contains;
        String name;

        String displayName() {
            switch (type) {
                case "CITY_STATE":
                    return city + ", " + state;
                case "ZIP":
                    return zip;
                case "NEIGHBORHOOD":
                    return name;
                case "POINT":
                    return "Area around " + round(centerLat) + ", " + round(centerLng);
                default:
                    return "Map Area";
            }
        }
    }

    private final JsonArray homes;
    private final String photoBase;
    /** The saved searches of each user (by user id; "" without a signed-in user), by URL. */
    private final Map<String, Map<String, JsonObject>> savedSearchesByUser = new ConcurrentHashMap<>();
    /** The user of the request being answered on this thread (see forUser). */
    private final ThreadLocal<String> user = ThreadLocal.withInitial(() -> "");
    private final Set<String> readNotifications = ConcurrentHashMap.newKeySet();

    /** The data file's neighbourhoods, which a search by neighbourhood reads. */
    Neighborhood neighborhoods;

    HomeSearch(JsonArray homes, String photoBase) {
        this.homes = homes;
        this.photoBase = photoBase;
    }

    // region operations

    JsonObject byUrl(String url) {
        String[] segments = url.split("/");
        String searchType = "FOR_SALE";
        JsonObject location = new JsonObject();
        JsonObject filters = new JsonObject();
        for (int i = 0; i < segments.length; i++) {
            String segment = segments[i];
            if (segment.isEmpty()) {
                continue;
            }
            if (segment.equals("for_sale") || segment.equals("for_rent")) {
                searchType = segment.toUpperCase(Locale.US);
            } else if (segment.matches("[A-Z]{2}") && i + 1 < segments.length
                    && segments[i + 1].matches("[A-Za-z][A-Za-z_.'-]*")
                    && !segments[i + 1].matches(".*_(zip|xy|ll|price|beds|baths|sqft|type|srt)")) {
                location.addProperty("state", segment);
                location.addProperty("city", segments[++i].replace('_', ' '));
            } else if (segment.matches("\\d{5}_zip")) {
                location.addProperty("zip", segment.substring(0, 5));
            } else if (segment.endsWith("_xy")) {
                double[] v = numbers(segment, 4);
                location.add("coordinates", box(v[0], v[1], v[2], v[3]));
            } else if (segment.endsWith("_ll")) {
                double[] v = numbers(segment, 2);
                location.add("point", point(v[0], v[1]));
            } else if (segment.endsWith("_price")) {
                filters.add("price", range(segment));
            } else if (segment.endsWith("_sqft")) {
                filters.add("sqft", range(segment));
            } else if (segment.matches("\\d+p_beds")) {
                filters.add("bedrooms", minimum(segment));
            } else if (segment.matches("\\d+(\\.\\d)?p_baths")) {
                filters.add("bathrooms", minimum(segment));
            } else if (segment.endsWith("_type")) {
                JsonArray types = new JsonArray();
                for (String type : segment.substring(0, segment.length() - 5).split(",")) {
                    types.add(type);
                }
                filters.add("homeTypes", types);
            } else if (segment.endsWith("_srt")) {
                String[] sort = segment.substring(0, segment.length() - 4).split(";");
                JsonObject sortJson = new JsonObject();
                sortJson.addProperty("type", sort[0].toUpperCase(Locale.US));
                sortJson.addProperty("ascending", sort.length > 1 && sort[1].equals("asc"));
                filters.add("sort", sortJson);
            }
        }
        if (location.size() == 0) {
            throw new SearchException(INVALID_LOCATION, "No location in " + url);
        }
        return search(searchType, location, filters);
    }

    JsonObject byDetails(JsonObject details) {
        if (details == null) {
            throw new SearchException(INVALID_LOCATION, "No search details");
        }
        return search(string(details, "searchType", "FOR_SALE"), object(details, "location"), object(details, "filters"));
    }

    JsonObject byEncodedHash(String encodedHash, String searchType, JsonObject filters) {
        String decoded;
        try {
            decoded = new String(Base64.getUrlDecoder().decode(encodedHash), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new SearchException(INVALID_LOCATION, "Unreadable location hash");
        }
        String[] parts = decoded.split("\\|");
        JsonObject location = new JsonObject();
        if (parts.length == 3 && parts[0].equals("CITY_STATE")) {
            location.addProperty("city", parts[1]);
            location.addProperty("state", parts[2]);
        } else if (parts.length == 2 && parts[0].equals("ZIP")) {
            location.addProperty("zip", parts[1]);
        } else {
            throw new SearchException(INVALID_LOCATION, "Unknown location hash");
        }
        return search(searchType, location, filters);
    }

    JsonObject byFreeText(String freeText, String searchType, JsonObject filters) {
        String text = freeText.trim().replaceAll("\\s+", " ");
        JsonObject location = new JsonObject();
        JsonObject exactHome = null;
        String[] cityState = text.split("\\s*,\\s*");
        if (text.matches("\\d{5}")) {
            location.addProperty("zip", text);
        } else if (cityState.length == 2 && cityState[1].matches("(?i)[a-z]{2}")) {
            location.addProperty("city", cityState[0]);
            location.addProperty("state", cityState[1].toUpperCase(Locale.US));
        } else if (text.matches("(?i)[a-z]{2}") && knownState(text.toUpperCase(Locale.US))) {
            throw new SearchException(LOCATION_TOO_WIDE, "A whole state is too wide to search: " + text);
        } else if ((exactHome = homeAt(text)) != null) {
            location.addProperty("city", str(exactHome, "city"));
            location.addProperty("state", str(exactHome, "state"));
        } else {
            String state = stateOfCity(text);
            if (state == null) {
                throw new SearchException(INVALID_LOCATION, "No place named " + text);
            }
            location.addProperty("city", text);
            location.addProperty("state", state);
        }
        JsonObject result = search(searchType, location, filters);
        if (exactHome != null) {
            JsonObject exact = new JsonObject();
            exact.addProperty("url", homeUrl(exactHome));
            result.add("exactAddressDetails", exact);
        }
        return result;
    }

    /**
     * How many homes a search by details would find: agents' listings (the data's homes are all
     * agents' resales) and other listings. Without a location it counts the homes everywhere.
     */
    JsonObject homeCounts(JsonObject details) {
        JsonObject location = details == null ? null : object(details, "location");
        int agentListings;
        if (location == null || location.size() == 0) {
            String type = "FOR_RENT".equalsIgnoreCase(string(details, "searchType", "FOR_SALE")) ? "FOR_RENT" : "FOR_SALE";
            JsonObject filters = object(details, "filters");
            JsonObject filterJson = filters == null ? new JsonObject() : filters;
            agentListings = 0;
            for (JsonElement element : homes) {
                JsonObject home = element.getAsJsonObject();
                if (type.equals(str(home, "status")) && passes(home, filterJson, type)) {
                    agentListings++;
                }
            }
        } else {
            agentListings = byDetails(details).get("totalHomes").getAsInt();
        }
        JsonObject counts = new JsonObject();
        counts.add("agentListingsCount", count(agentListings));
        counts.add("otherListingsCount", count(0));
        JsonObject result = new JsonObject();
        result.add("homeCounts", counts);
        return result;
    }

    private static JsonObject count(int value) {
        JsonObject count = new JsonObject();
        count.addProperty("value", value);
        return count;
    }

    /** The location picker's suggestions for the text q of the query string. */
    JsonObject autocomplete(URI uri) {
        String query = "";
        for (String pair : uri.getRawQuery() == null ? new String[0] : uri.getRawQuery().split("&")) {
            if (pair.startsWith("q=")) {
                query = URLDecoder.decode(pair.substring(2), StandardCharsets.UTF_8);
            }
        }
        JsonObject result = new JsonObject();
        result.add("suggestions", suggestLocations(query));
        return result;
    }

    /**
     * The places (cities, zips and addresses of the homes) whose name starts with the text. The
     * data has no neighbourhoods.
     */
    JsonArray suggestLocations(String query) {
        String prefix = query.trim().toLowerCase(Locale.US);
        Set<String> seen = new LinkedHashSet<>();
        JsonArray suggestions = new JsonArray();
        for (JsonElement element : homes) {
            JsonObject home = element.getAsJsonObject();
            String city = str(home, "city");
            String state = str(home, "state");
            String zip = str(home, "zip");
            String cityName = city + ", " + state;
            if (!prefix.isEmpty() && cityName.toLowerCase(Locale.US).startsWith(prefix) && seen.add(cityName)) {
                suggestions.add(suggestion(cityName, "CITY_STATE", "CITY_STATE|" + city + "|" + state));
            }
            if (!prefix.isEmpty() && zip.startsWith(prefix) && seen.add(zip)) {
                suggestions.add(suggestion(zip, "ZIP", "ZIP|" + zip));
            }
            String address = str(home, "address") + ", " + cityName;
            if (!prefix.isEmpty() && address.toLowerCase(Locale.US).startsWith(prefix) && seen.add(address)) {
                suggestions.add(suggestion(address, "ADDRESS", "CITY_STATE|" + city + "|" + state));
            }
        }
        return suggestions;
    }

    JsonObject savedSearchStatus(String url) {
        JsonObject saved = saved().get(url);
        JsonObject status = new JsonObject();
        status.addProperty("isSaved", saved != null);
        status.add("searchIdentifier", saved == null ? null : saved.get("searchIdentifier"));
        status.add("name", saved == null ? null : saved.get("name"));
        return status;
    }

    JsonObject saveSearch(String name, String url, JsonElement details) {
        JsonObject result = new JsonObject();
        if (url == null || url.isEmpty()) {
            result.addProperty("success", false);
            return result;
        }
        JsonObject saved = saved().computeIfAbsent(url, key -> {
            JsonObject entry = new JsonObject();
            entry.addProperty("searchIdentifier", "ss-" + Integer.toHexString(key.hashCode()));
            entry.addProperty("url", key);
            return entry;
        });
        saved.addProperty("name", name);
        saved.add("searchDetails", details);
        result.addProperty("success", true);
        result.add("searchIdentifier", saved.get("searchIdentifier"));
        return result;
    }

    JsonObject deleteSavedSearch(String url, String searchIdentifier) {
        boolean removed = url != null && saved().remove(url) != null;
        if (!removed && searchIdentifier != null) {
            removed = saved().values().removeIf(saved -> searchIdentifier.equals(str(saved, "searchIdentifier")));
        }
        JsonObject result = new JsonObject();
        result.addProperty("success", removed);
        return result;
    }

    /** Answers this thread's next requests as the user with that id (null: no signed-in user). */
    void forUser(String userId) {
        user.set(userId == null ? "" : userId);
    }

    private Map<String, JsonObject> saved() {
        return savedSearchesByUser.computeIfAbsent(user.get(), key -> new ConcurrentHashMap<>());
    }

    Collection<JsonObject> savedSearches() {
        return saved().values();
    }

    JsonObject markNotificationsRead(JsonArray ids) {
        int marked = 0;
        for (JsonElement id : ids) {
            if (readNotifications.add(id.getAsString())) {
                marked++;
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("success", true);
        result.addProperty("markedCount", marked);
        return result;
    }

    // endregion

    // region search

    private JsonObject search(String searchType, JsonObject location, JsonObject filters) {
        String type = "FOR_RENT".equalsIgnoreCase(searchType) ? "FOR_RENT" : "FOR_SALE";
        JsonObject filterJson = filters == null ? new JsonObject() : filters;
        Place place = resolve(location == null ? new JsonObject() : location);
        Predicate<JsonObject> matches = home -> type.equals(str(home, "status")) && passes(home, filterJson, type);

        List<JsonObject> found = new ArrayList<>();
        List<JsonObject> around = new ArrayList<>();
        int otherTypeCount = 0;
        for (JsonElement element : homes) {
            JsonObject home = element.getAsJsonObject();
            boolean inPlace = place.contains.test(home);
            if (inPlace && matches.test(home)) {
                found.add(home);
            } else if (inPlace && !type.equals(str(home, "status"))) {
                otherTypeCount++;
            } else if (!inPlace && matches.test(home)
                    && distanceKm(place.centerLat, place.centerLng, lat(home), lng(home)) <= NEARBY_RADIUS_KM) {
                around.add(home);
            }
        }
        found.sort(order(object(filterJson, "sort")));
        around.sort(Comparator.comparingDouble(home -> distanceKm(place.centerLat, place.centerLng, lat(home), lng(home))));

        int offset = Math.max(0, integer(filterJson, "offset", 0));
        int limit = Math.min(MAX_LIMIT, Math.max(1, integer(filterJson, "limit", DEFAULT_LIMIT)));
        List<JsonObject> page = found.subList(Math.min(offset, found.size()), Math.min(offset + limit, found.size()));
        List<JsonObject> nearby = offset == 0 ? around.subList(0, Math.min(NEARBY_LIMIT, around.size())) : new ArrayList<>();

        JsonObject resolvedFilters = filterJson.deepCopy();
        resolvedFilters.addProperty("offset", offset);
        resolvedFilters.addProperty("limit", limit);

        JsonObject result = new JsonObject();
        result.add("location", locationJson(place));
        result.add("homes", homesJson(page));
        result.add("nearByHomes", homesJson(nearby));
        result.add("transitStations", new JsonArray());
        result.add("transitSystems", new JsonArray());
        result.add("schools", new JsonArray());
        JsonObject details = new JsonObject();
        details.addProperty("searchType", type);
        details.add("location", searchLocationJson(place));
        details.add("filters", resolvedFilters);
        result.add("details", details);
        result.addProperty("totalHomes", found.size());
        String url = "/" + type.toLowerCase(Locale.US) + locationPath(place) + filterPath(filterJson);
        result.addProperty("currentUrl", url);
        result.addProperty("canonicalUrl", "/" + type.toLowerCase(Locale.US) + locationPath(place));
        result.add("names", names(place, type, found.size(), nearby.size()));
        String otherType = type.equals("FOR_SALE") ? "for rent" : "for sale";
        if (found.isEmpty() && otherTypeCount > 0) {
            JsonObject empty = new JsonObject();
            empty.addProperty("type", "MORE_HOMES_IN_ALT_SEARCH");
            empty.addProperty("message", "There " + (otherTypeCount == 1 ? "is 1 home " : "are " + otherTypeCount + " homes ")
                    + otherType + " in " + place.displayName() + ".");
            result.add("emptyState", empty);
        } else if (found.isEmpty() && !nearby.isEmpty()) {
            JsonObject empty = new JsonObject();
            empty.addProperty("type", "MORE_HOMES_NEARBY");
            empty.addProperty("message", nearby.size() + " matching homes are near " + place.displayName() + ".");
            result.add("emptyState", empty);
        }
        if (otherTypeCount > 0) {
            JsonObject more = new JsonObject();
            more.addProperty("type", "MORE_HOMES_IN_ALT_SEARCH");
            more.addProperty("title", type.equals("FOR_SALE") ? "Looking for rentals?" : "Looking to buy?");
            more.addProperty("body", otherTypeCount + (otherTypeCount == 1 ? " home is " : " homes are ") + otherType
                    + " in " + place.displayName() + ".");
            more.addProperty("ctaText", type.equals("FOR_SALE") ? "See Rentals" : "See Homes For Sale");
            result.add("moreHomesInformation", more);
        }
        result.add("providers", new JsonArray());
        JsonArray tracking = new JsonArray();
        tracking.add(tracking("searchType", type));
        tracking.add(tracking("locationType", place.type));
        tracking.add(tracking("resultCount", String.valueOf(found.size())));
        result.add("tracking", tracking);
        JsonObject preferences = new JsonObject();
        // the app saves a search under its URL without the trailing slash
        preferences.addProperty("isSaved", saved().containsKey(url) || saved().containsKey(url.replaceAll("/$", "")));
        result.add("preferences", preferences);
        result.addProperty("isResultsCommingled", false);
        return result;
    }

    private Place resolve(JsonObject location) {
        Place place = new Place();
        JsonObject neighborhood = object(location, "neighborhood");
        JsonObject coordinates = object(location, "coordinates");
        JsonObject point = object(location, "point");
        String zip = string(location, "zip", null);
        String city = string(location, "city", null);
        String state = string(location, "state", null);
        if (neighborhood != null) {
            String id = string(neighborhood, "id", "");
            place.type = "NEIGHBORHOOD";
            place.contains = neighborhoods.homes(id);
            if (place.contains == null) {
                throw new SearchException(INVALID_LOCATION, "Unknown neighborhood " + id);
            }
            place.name = neighborhoods.name(id);
            boxAroundHomes(place, "No homes in neighborhood " + id);
        } else if (zip != null && !zip.isEmpty()) {
            place.type = "ZIP";
            place.zip = zip;
            place.contains = home -> zip.equals(str(home, "zip"));
            boxAroundHomes(place, "No homes in zip " + zip);
        } else if (city != null && !city.isEmpty() && state != null && !state.isEmpty()) {
            place.type = "CITY_STATE";
            place.contains = home -> city.equalsIgnoreCase(str(home, "city")) && state.equalsIgnoreCase(str(home, "state"));
            JsonObject first = firstHome(place.contains);
            if (first == null) {
                throw new SearchException(INVALID_LOCATION, "No place named " + city + ", " + state);
            }
            place.city = str(first, "city");
            place.state = str(first, "state");
            boxAroundHomes(place, null);
        } else if (state != null && !state.isEmpty()) {
            throw new SearchException(LOCATION_TOO_WIDE, "A whole state is too wide to search: " + state);
        } else if (coordinates != null) {
            JsonObject northEast = object(coordinates, "northEast");
            JsonObject southWest = object(coordinates, "southWest");
            if (northEast == null || southWest == null) {
                throw new SearchException(INVALID_LOCATION, "Incomplete map area");
            }
            place.type = "MAP_AREA";
            place.north = number(northEast, "lat");
            place.east = number(northEast, "lng");
            place.south = number(southWest, "lat");
            place.west = number(southWest, "lng");
            if (place.north <= place.south || place.north > 90 || place.south < -90) {
                throw new SearchException(INVALID_LOCATION, "Invalid map area");
            }
            double width = place.east >= place.west ? place.east - place.west : place.east + 360 - place.west;
            if (place.north - place.south > MAX_SPAN_DEGREES || width > MAX_SPAN_DEGREES) {
                throw new SearchException(LOCATION_TOO_WIDE, "The map area is too wide to search");
            }
            place.centerLat = (place.north + place.south) / 2;
            place.centerLng = place.west + width / 2;
            place.contains = home -> lat(home) >= place.south && lat(home) <= place.north && inLongitudes(lng(home), place);
        } else if (point != null) {
            place.type = "POINT";
            place.centerLat = number(point, "lat");
            place.centerLng = number(point, "lng");
            double latSpan = POINT_RADIUS_KM / 111.0;
            double lngSpan = POINT_RADIUS_KM / (111.0 * Math.max(0.01, Math.cos(Math.toRadians(place.centerLat))));
            place.north = place.centerLat + latSpan;
            place.south = place.centerLat - latSpan;
            place.east = place.centerLng + lngSpan;
            place.west = place.centerLng - lngSpan;
            place.contains = home -> distanceKm(place.centerLat, place.centerLng, lat(home), lng(home)) <= POINT_RADIUS_KM;
        } else {
            throw new SearchException(INVALID_LOCATION, "No location given");
        }
        return place;
    }

    /** The place's box holds its homes (of any status), with a small margin. */
    private void boxAroundHomes(Place place, String noneMessage) {
        place.north = -90;
        place.south = 90;
        place.east = -180;
        place.west = 180;
        boolean any = false;
        for (JsonElement element : homes) {
            JsonObject home = element.getAsJsonObject();
            if (place.contains.test(home)) {
                any = true;
                place.north = Math.max(place.north, lat(home));
                place.south = Math.min(place.south, lat(home));
                place.east = Math.max(place.east, lng(home));
                place.west = Math.min(place.west, lng(home));
            }
        }
        if (!any) {
            throw new SearchException(INVALID_LOCATION, noneMessage);
        }
        place.north += BOX_PADDING;
        place.south -= BOX_PADDING;
        place.east += BOX_PADDING;
        place.west -= BOX_PADDING;
        place.centerLat = (place.north + place.south) / 2;
        place.centerLng = (place.east + place.west) / 2;
    }

    private static boolean inLongitudes(double lng, Place place) {
        return place.east >= place.west ? lng >= place.west && lng <= place.east : lng >= place.west || lng <= place.east;
    }

    /** Min and max are text; "0", "*", empty or unreadable bounds do not limit. */
    private static boolean passes(JsonObject home, JsonObject filters, String type) {
        if (!inRange(home.get("price").getAsDouble(), object(filters, "price"))
                || !inRange(home.get("beds").getAsDouble(), object(filters, "bedrooms"))
                || !inRange(home.get("baths").getAsDouble(), object(filters, "bathrooms"))
                || !inRange(home.get("sqft").getAsDouble(), object(filters, "sqft"))) {
            return false;
        }
        JsonArray homeTypes = array(filters, "homeTypes");
        if (homeTypes != null && homeTypes.size() > 0 && !contains(homeTypes, str(home, "propertyType"))) {
            return false;
        }
        // The data's homes for sale are all resales; listing types only apply to homes for sale.
        JsonArray listingTypes = array(filters, "listingTypes");
        if (type.equals("FOR_SALE") && listingTypes != null && listingTypes.size() > 0 && !contains(listingTypes, "RESALE")) {
            return false;
        }
        // The data has no transit stations, so no home is near a station asked for.
        JsonArray transit = array(filters, "transit");
        return transit == null || transit.size() == 0;
    }

    private static boolean inRange(double value, JsonObject range) {
        if (range == null) {
            return true;
        }
        Double min = bound(string(range, "min", null));
        Double max = bound(string(range, "max", null));
        return (min == null || value >= min) && (max == null || value <= max);
    }

    private static Double bound(String text) {
        if (text == null || text.isEmpty() || text.equals("*")) {
            return null;
        }
        try {
            double value = Double.parseDouble(text);
            return value == 0 ? null : value;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Sorts by the given field and direction, newest listing first without one; ties by id. */
    private static Comparator<JsonObject> order(JsonObject sort) {
        String type = sort == null ? "DATE" : string(sort, "type", "DATE");
        boolean ascending = sort != null && sort.has("ascending") && sort.get("ascending").getAsBoolean();
        Comparator<JsonObject> comparator;
        switch (type) {
            case "PRICE":
                comparator = Comparator.comparingDouble(home -> home.get("price").getAsDouble());
                break;
            case "BEDROOMS":
                comparator = Comparator.comparingDouble(home -> home.get("beds").getAsDouble());
                break;
            case "BATHROOMS":
                comparator = Comparator.comparingDouble(home -> home.get("baths").getAsDouble());
                break;
            case "SQFT":
                comparator = Comparator.comparingDouble(home -> home.get("sqft").getAsDouble());
                break;
            default:
                comparator = Comparator.comparing(home -> str(home, "listingDate"));
                break;
        }
        if (!ascending) {
            comparator = comparator.reversed();
        }
        return comparator.thenComparingInt(home -> home.get("id").getAsInt());
    }

    // endregion

    // region answers

    private JsonArray homesJson(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject home : list) {
            array.add(homeJson(home));
        }
        return array;
    }

    JsonObject homeJson(JsonObject home) {
        String id = home.get("id").getAsString();
        boolean forRent = "FOR_RENT".equals(str(home, "status"));
        JsonObject json = new JsonObject();
        json.addProperty("homeId", id);
        json.addProperty("typedHomeId", "home-" + id);
        json.addProperty("providerListingId", "listing-" + id);
        json.addProperty("url", homeUrl(home));
        for (String key : new String[] {"address", "city", "state", "zip", "latitude", "longitude", "price", "beds", "baths",
                "sqft", "propertyType", "status", "listingDate", "description"}) {
            json.add(key, home.get(key));
        }
        String price = NumberFormat.getCurrencyInstance(Locale.US).format(home.get("price").getAsLong())
                .replace(".00", "");
        json.addProperty("formattedPrice", forRent ? price + "/mo" : price);
        JsonArray photos = new JsonArray();
        JsonArray names = array(home, "photos");
        for (int i = 0; names != null && i < names.size(); i++) {
            photos.add(photoBase + "/photos/" + names.get(i).getAsString());
        }
        json.add("photos", photos);
        JsonArray tags = new JsonArray();
        if (isNew(str(home, "listingDate"))) {
            tags.add(tag("NEW", "NEW_LISTING", true));
        }
        tags.add(tag(label(str(home, "propertyType")), "PROPERTY_TYPE", false));
        json.add("tags", tags);
        json.add("badges", new JsonArray());
        return json;
    }

    static boolean isNew(String listingDate) {
        try {
            return ChronoUnit.DAYS.between(LocalDate.parse(listingDate), LocalDate.now()) <= NEW_LISTING_DAYS;
        } catch (DateTimeParseException | NullPointerException e) {
            return false;
        }
    }

    private static JsonObject tag(String text, String type, boolean primary) {
        JsonObject tag = new JsonObject();
        tag.addProperty("text", text);
        tag.addProperty("type", type);
        tag.add("imageUrl", null);
        tag.addProperty("primary", primary);
        return tag;
    }

    /** SINGLE_FAMILY_HOME -> Single Family Home. */
    static String label(String constant) {
        StringBuilder label = new StringBuilder();
        for (String word : constant.toLowerCase(Locale.US).split("_")) {
            if (label.length() > 0) {
                label.append(' ');
            }
            label.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return label.toString();
    }

    static String homeUrl(JsonObject home) {
        return "/p/" + str(home, "state").toLowerCase(Locale.US) + "/" + slug(str(home, "city")) + "/"
                + slug(str(home, "address") + " " + str(home, "city") + " " + str(home, "state") + " " + str(home, "zip"))
                + "--" + home.get("id").getAsString();
    }

    private static String slug(String text) {
        return text.toLowerCase(Locale.US).replaceAll("[^a-z0-9]+", "-").replaceAll("(^-|-$)", "");
    }

    private static JsonObject locationJson(Place place) {
        JsonObject json = new JsonObject();
        json.addProperty("type", place.type);
        json.addProperty("city", place.city);
        json.addProperty("state", place.state);
        json.addProperty("zip", place.zip);
        json.add("boundingBox", box(place.north, place.east, place.south, place.west));
        json.add("center", point(place.centerLat, place.centerLng));
        return json;
    }

    /** The place as the location of a search by details, so it can be searched again. */
    private static JsonObject searchLocationJson(Place place) {
        JsonObject json = new JsonObject();
        switch (place.type) {
            case "CITY_STATE":
                json.addProperty("city", place.city);
                json.addProperty("state", place.state);
                break;
            case "ZIP":
                json.addProperty("zip", place.zip);
                break;
            case "POINT":
                json.add("point", point(place.centerLat, place.centerLng));
                break;
            default:
                json.add("coordinates", box(place.north, place.east, place.south, place.west));
                break;
        }
        return json;
    }

    private static String locationPath(Place place) {
        switch (place.type) {
            case "CITY_STATE":
                return "/" + place.state + "/" + place.city.replace(' ', '_') + "/";
            case "ZIP":
                return "/" + place.zip + "_zip/";
            case "POINT":
                return "/" + round(place.centerLat) + "," + round(place.centerLng) + "_ll/";
            default:
                return "/" + round(place.north) + "," + round(place.east) + "," + round(place.south) + ","
                        + round(place.west) + "_xy/";
        }
    }

    /** The filters as URL segments, in the form byUrl reads; paging is not part of a search URL. */
    private static String filterPath(JsonObject filters) {
        StringBuilder path = new StringBuilder();
        appendRange(path, object(filters, "price"), "_price");
        Double beds = minOf(object(filters, "bedrooms"));
        if (beds != null) {
            path.append(beds.intValue()).append("p_beds/");
        }
        Double baths = minOf(object(filters, "bathrooms"));
        if (baths != null) {
            path.append(baths % 1 == 0 ? String.valueOf(baths.intValue()) : String.valueOf(baths)).append("p_baths/");
        }
        appendRange(path, object(filters, "sqft"), "_sqft");
        JsonArray homeTypes = array(filters, "homeTypes");
        if (homeTypes != null && homeTypes.size() > 0) {
            List<String> types = new ArrayList<>();
            homeTypes.forEach(type -> types.add(type.getAsString()));
            path.append(String.join(",", types)).append("_type/");
        }
        JsonObject sort = object(filters, "sort");
        if (sort != null) {
            boolean ascending = sort.has("ascending") && sort.get("ascending").getAsBoolean();
            path.append(string(sort, "type", "DATE").toLowerCase(Locale.US)).append(ascending ? ";asc" : ";desc").append("_srt/");
        }
        return path.toString();
    }

    private static void appendRange(StringBuilder path, JsonObject range, String suffix) {
        if (range == null) {
            return;
        }
        Double min = bound(string(range, "min", null));
        Double max = bound(string(range, "max", null));
        if (min != null || max != null) {
            path.append(min == null ? "0" : String.valueOf(min.longValue())).append('-')
                    .append(max == null ? "*" : String.valueOf(max.longValue())).append(suffix).append('/');
        }
    }

    private static Double minOf(JsonObject range) {
        return range == null ? null : bound(string(range, "min", null));
    }

    private static JsonObject names(Place place, String type, int total, int nearby) {
        String name = place.displayName();
        String kind = type.equals("FOR_SALE") ? "For Sale" : "For Rent";
        JsonObject names = new JsonObject();
        names.addProperty("displayName", name);
        names.addProperty("title", "Homes Near " + name);
        names.addProperty("headingTemplate", total + (total == 1 ? " Home " : " Homes ") + kind + " in " + name);
        names.addProperty("summaryTemplate", nearby + (nearby == 1 ? " Home " : " Homes ") + kind + " Nearby");
        if (place.type.equals("CITY_STATE")) {
            names.addProperty("searchNameSuggestion", place.city + " Homes " + kind);
        }
        return names;
    }

    private static JsonObject tracking(String key, String value) {
        JsonObject tracking = new JsonObject();
        tracking.addProperty("key", key);
        tracking.addProperty("value", value);
        return tracking;
    }

    private static JsonObject suggestion(String displayName, String type, String location) {
        JsonObject suggestion = new JsonObject();
        suggestion.addProperty("displayName", displayName);
        suggestion.addProperty("type", type);
        suggestion.addProperty("encodedHash",
                Base64.getUrlEncoder().withoutPadding().encodeToString(location.getBytes(StandardCharsets.UTF_8)));
        return suggestion;
    }

    // endregion

    // region data

    private JsonObject firstHome(Predicate<JsonObject> test) {
        for (JsonElement element : homes) {
            if (test.test(element.getAsJsonObject())) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private boolean knownState(String state) {
        return firstHome(home -> state.equals(str(home, "state"))) != null;
    }

    /** The state of the one city of that name, or null for none or several. */
    private String stateOfCity(String city) {
        Set<String> states = new LinkedHashSet<>();
        for (JsonElement element : homes) {
            JsonObject home = element.getAsJsonObject();
            if (city.equalsIgnoreCase(str(home, "city"))) {
                states.add(str(home, "state"));
            }
        }
        return states.size() == 1 ? states.iterator().next() : null;
    }

    /** The home at the address, given alone or followed by its city (and state, zip). */
    private JsonObject homeAt(String text) {
        String lower = text.toLowerCase(Locale.US);
        return firstHome(home -> {
            String address = str(home, "address").toLowerCase(Locale.US);
            return lower.equals(address) || lower.startsWith(address + ",") && lower.contains(str(home, "city").toLowerCase(Locale.US));
        });
    }

    private static double lat(JsonObject home) {
        return home.get("latitude").getAsDouble();
    }

    private static double lng(JsonObject home) {
        return home.get("longitude").getAsDouble();
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double round(double value) {
        return Math.round(value * 100000) / 100000.0;
    }

    private static JsonObject point(double lat, double lng) {
        JsonObject point = new JsonObject();
        point.addProperty("lat", lat);
        point.addProperty("lng", lng);
        return point;
    }

    private static JsonObject box(double north, double east, double south, double west) {
        JsonObject box = new JsonObject();
        box.add("northEast", point(north, east));
        box.add("southWest", point(south, west));
        return box;
    }

    private static double[] numbers(String segment, int count) {
        String[] parts = segment.substring(0, segment.lastIndexOf('_')).split(",");
        if (parts.length != count) {
            throw new SearchException(INVALID_LOCATION, "Unreadable location " + segment);
        }
        double[] values = new double[count];
        try {
            for (int i = 0; i < count; i++) {
                values[i] = Double.parseDouble(parts[i]);
            }
        } catch (NumberFormatException e) {
            throw new SearchException(INVALID_LOCATION, "Unreadable location " + segment);
        }
        return values;
    }

    private static JsonObject range(String segment) {
        String[] parts = segment.substring(0, segment.lastIndexOf('_')).split("-");
        JsonObject range = new JsonObject();
        range.addProperty("min", parts[0]);
        range.addProperty("max", parts.length > 1 ? parts[1] : "*");
        return range;
    }

    private static JsonObject minimum(String segment) {
        JsonObject range = new JsonObject();
        range.addProperty("min", segment.substring(0, segment.indexOf('p')));
        range.addProperty("max", "*");
        return range;
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement element : array) {
            if (!element.isJsonNull() && element.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static String str(JsonObject json, String key) {
        return json.get(key).getAsString();
    }

    static String string(JsonObject json, String key, String fallback) {
        JsonElement element = json == null ? null : json.get(key);
        return element == null || element.isJsonNull() ? fallback : element.getAsString();
    }

    private static int integer(JsonObject json, String key, int fallback) {
        JsonElement element = json.get(key);
        return element == null || element.isJsonNull() ? fallback : element.getAsInt();
    }

    private static double number(JsonObject json, String key) {
        JsonElement element = json.get(key);
        return element == null || element.isJsonNull() ? 0 : element.getAsDouble();
    }

    static JsonObject object(JsonObject json, String key) {
        JsonElement element = json == null ? null : json.get(key);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    private static JsonArray array(JsonObject json, String key) {
        JsonElement element = json.get(key);
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : null;
    }

    // endregion
}
