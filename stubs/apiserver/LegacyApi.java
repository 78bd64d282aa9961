package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The legacy endpoints of the API replacement, which the older Java client (javacore/api) calls:
 * the listing search and detail, nearby amenities, reverse geocode, deals, data cycle, contact, and
 * the users' login, registration, forgot password, favorites and saved searches. Searches go
 * through HomeSearch, users through Users; answers are in the client's JSON: a "meta" (with its
 * "_status" code, 0 for success) and a "result", or a "response" for the user calls.
 */
final class LegacyApi {

    // The status codes of the client's MetaDataModel.
    static final int SUCCESS = 0;
    static final int NO_LOCATION_MATCH = 2001;
    static final int INVALID_SESSION = 2001;
    static final int LOCATION_TOO_LARGE = 2002;
    static final int NOT_FOUND = 2400;
    static final int INVALID_QUERY = 6;
    static final int NEAREST_PLACE_KM = 50;
    /** The words that the older screens show for the data file's property types (as the client's DrarerioUriParser names them). */
    private static final Map<String, String> TYPE_WORDS = Map.of("SINGLE_FAMILY_HOME", "Single-Family Home",
            "MULTI_FAMILY", "Multi-Family", "CONDO", "Condo", "TOWNHOUSE", "Townhouse", "APARTMENT", "Apartment");

    private final JsonArray homes;
    private final HomeSearch homeSearch;
    private final Users users;
    private final String photoBase;
    /** The users signed in through the legacy login, by their numeric id. */
    private final Map<Integer, JsonObject> signedIn = new ConcurrentHashMap<>();
    private final Map<Integer, Set<String>> favorites = new ConcurrentHashMap<>();

    LegacyApi(JsonArray homes, HomeSearch homeSearch, Users users, String photoBase) {
        this.homes = homes;
        this.homeSearch = homeSearch;
        this.users = users;
        this.photoBase = photoBase;
    }

    /** The answer to a legacy endpoint, or null for a path that is none. */
    JsonObject answer(String path, String rawQuery, String authorization) {
        try {
            return answer(path, query(rawQuery), authorization);
        } catch (IllegalArgumentException e) {
            return result(meta(INVALID_QUERY, e.getMessage()), null);
        }
    }

    private JsonObject answer(String path, Map<String, String> query, String authorization) {
        switch (path) {
            case "/app/v1/search":
                return search(query);
            case "/app/v1/detail":
                return detail(query);
            case "/local/v1/search":
                // ApiServer has LocalInfo fill in the places.
                return result(meta(SUCCESS, "OK"), new JsonArray());
            case "/local/v1/deals":
                // The data file has no deals.
                return result(meta(SUCCESS, "OK"), new JsonArray());
            case "/local/v1/geocode":
                return geocode(query);
            case "/app/v1/datacycle":
                JsonObject cycle = meta(SUCCESS, "OK");
                cycle.addProperty("dcKey", homes.hashCode() & 0xffffffffL);
                return result(cycle, null);
            case "/listing/v1/contact":
                return contact(query);
            case "/users/v1/login":
            case "/users/v1/create":
            case "/users/v1/forgot":
                return user(path, query);
            case "/users/v2/favlist":
            case "/users/v2/favadd":
            case "/users/v2/favremove":
                return favorites(path, query, user(query, authorization));
            case "/users/v3/searchlist":
            case "/users/v3/searchadd":
            case "/users/v3/searchremove":
                return savedSearches(user(query, authorization));
            default:
                return null;
        }
    }

    // region listings

    /**
     * Where: free text (srch), city and state (cy, st), a box (lat, lon as "min|max") or a zip;
     * what: idt (for sale, for rent), ranges bd, ba, sq, prc ("[min|max]" or one value), property
     * types pt, listing types lt (rs, nh, fc; for sale only), a sort (sortasc / sortdesc of prc, bd, ba, sq, dtl, dtp), page and size.
     */
    private JsonObject search(Map<String, String> query) {
        String idt = query.getOrDefault("idt", "for sale");
        String searchType = idt.equalsIgnoreCase("for rent") ? "FOR_RENT" : "FOR_SALE";
        int size = integer(query.get("size"), 25);
        int page = Math.max(1, integer(query.get("page"), 1));
        JsonObject filters = new JsonObject();
        range(filters, "price", query.get("prc"));
        range(filters, "bedrooms", query.get("bd"));
        range(filters, "bathrooms", query.get("ba"));
        range(filters, "sqft", query.get("sq"));
        if (query.containsKey("pt")) {
            JsonArray types = new JsonArray();
            for (String type : unwrap(query.get("pt")).split("\\|")) {
                types.add(type.toUpperCase(Locale.US).replaceAll("[^A-Z]+", "_"));
            }
            filters.add("homeTypes", types);
        }
        if (query.containsKey("lt") && searchType.equals("FOR_SALE")) {
            Map<String, String> kinds = Map.of("rs", "RESALE", "nh", "NEW_HOMES", "fc", "FORECLOSURE");
            JsonArray listingTypes = new JsonArray();
            for (String kind : unwrap(query.get("lt")).split("\\|")) {
                listingTypes.add(kinds.getOrDefault(kind, kind.toUpperCase(Locale.US)));
            }
            filters.add("listingTypes", listingTypes);
        }
        String sortField = query.containsKey("sortasc") ? query.get("sortasc") : query.get("sortdesc");
        if (sortField != null) {
            JsonObject sort = new JsonObject();
            Map<String, String> types = Map.of("prc", "PRICE", "bd", "BEDROOMS", "ba", "BATHROOMS", "sq", "SQFT");
            sort.addProperty("type", types.getOrDefault(sortField, "DATE"));
            sort.addProperty("ascending", query.containsKey("sortasc"));
            filters.add("sort", sort);
        }
        filters.addProperty("offset", (page - 1) * size);
        filters.addProperty("limit", size);

        JsonObject found;
        try {
            if (query.containsKey("srch")) {
                found = homeSearch.byFreeText(query.get("srch"), searchType, filters);
            } else {
                JsonObject location = new JsonObject();
                if (query.containsKey("cy") && query.containsKey("st")) {
                    location.addProperty("city", query.get("cy"));
                    location.addProperty("state", query.get("st"));
                } else if (query.containsKey("lat") && query.containsKey("lon")) {
                    double[] lat = bounds(query.get("lat"));
                    double[] lng = bounds(query.get("lon"));
                    JsonObject box = new JsonObject();
                    box.add("northEast", point(lat[1], lng[1]));
                    box.add("southWest", point(lat[0], lng[0]));
                    location.add("coordinates", box);
                } else if (query.containsKey("zip")) {
                    location.addProperty("zip", query.get("zip"));
                }
                JsonObject details = new JsonObject();
                details.addProperty("searchType", searchType);
                details.add("location", location);
                details.add("filters", filters);
                found = homeSearch.byDetails(details);
            }
        } catch (HomeSearch.SearchException e) {
            return result(meta(HomeSearch.LOCATION_TOO_WIDE.equals(e.code) ? LOCATION_TOO_LARGE : NO_LOCATION_MATCH,
                    e.getMessage()), null);
        }

        // HomeSearch finds homes for sale or for rent; the data file has no sold homes, so a sold search finds none.
        boolean sold = idt.equalsIgnoreCase("sold");
        JsonArray listings = new JsonArray();
        for (JsonElement home : sold ? new JsonArray() : found.getAsJsonArray("homes")) {
            listings.add(listing(byId(home.getAsJsonObject().get("homeId").getAsString())));
        }
        JsonObject meta = meta(SUCCESS, "OK");
        meta.addProperty("tl", sold ? 0 : found.get("totalHomes").getAsInt());
        meta.addProperty("rs", listings.size());
        // the search's URI in the older client's form (DrarerioUriParser), whose place is City,ST
        meta.addProperty("url", found.get("currentUrl").getAsString().replaceFirst("^(/[a-z_]+)/([A-Z]{2})/([^/]+)/", "$1/$3,$2/"));
        // the search's hash, by which the app keeps its recent and saved searches
        meta.addProperty("hash", sha1(found.get("currentUrl").getAsString() + "|" + idt));
        JsonObject place = found.getAsJsonObject("location");
        JsonObject location = new JsonObject();
        location.add("ty", place.get("type"));
        location.add("cy", place.get("city"));
        location.add("st", place.get("state"));
        location.add("zip", place.get("zip"));
        location.add("lat", place.getAsJsonObject("center").get("lat"));
        location.add("lon", place.getAsJsonObject("center").get("lng"));
        JsonObject box = place.getAsJsonObject("boundingBox");
        JsonObject bbox = new JsonObject();
        bbox.add("minx", box.getAsJsonObject("southWest").get("lng"));
        bbox.add("miny", box.getAsJsonObject("southWest").get("lat"));
        bbox.add("maxx", box.getAsJsonObject("northEast").get("lng"));
        bbox.add("maxy", box.getAsJsonObject("northEast").get("lat"));
        location.add("bbox", bbox);
        meta.add("location", location);
        JsonObject request = new JsonObject();
        request.addProperty("page", page);
        request.addProperty("size", size);
        request.addProperty("idt", idt);
        for (String key : new String[] {"srch", "cy", "st", "zip"}) {
            request.addProperty(key, query.get(key));
        }
        meta.add("rq", request);
        return result(meta, listings);
    }

    /** The listing of the id (and index type, idt): the search's fields with the detail's. */
    private JsonObject detail(Map<String, String> query) {
        JsonObject home = byId(query.get("id"));
        String idt = query.get("idt");
        if (home == null || (idt != null && !idt.equalsIgnoreCase(indexType(home)))) {
            return result(meta(NOT_FOUND, "No listing " + query.get("id")), null);
        }
        JsonObject listing = listing(home);
        listing.add("dsc", home.get("description"));
        listing.addProperty("lsz", "");
        JsonArray history = new JsonArray();
        JsonObject listed = new JsonObject();
        listed.add("date", home.get("listingDate"));
        listed.addProperty("type", "listed");
        listed.addProperty("source", "Drarerio");
        listed.add("price", home.get("price"));
        history.add(listed);
        listing.add("prh", history);
        JsonArray results = new JsonArray();
        results.add(listing);
        return result(meta(SUCCESS, "OK"), results);
    }

    /** A home in the fields of the client's SearchListingModel; photo paths are relative to the meta's "pcb". */
    JsonObject listing(JsonObject home) {
        JsonObject listing = new JsonObject();
        String address = home.get("address").getAsString();
        int space = address.indexOf(' ');
        listing.add("id", home.get("id"));
        listing.addProperty("idt", indexType(home));
        listing.addProperty("sta", indexType(home).toLowerCase(Locale.US));
        listing.addProperty("lt", "rs");
        listing.add("lat", home.get("latitude"));
        listing.add("lon", home.get("longitude"));
        listing.add("prc", home.get("price"));
        listing.add("bd", home.get("beds"));
        listing.add("ba", home.get("baths"));
        listing.add("sq", home.get("sqft"));
        listing.addProperty("stn", space > 0 ? address.substring(0, space) : "");
        listing.addProperty("str", space > 0 ? address.substring(space + 1) : address);
        listing.add("std", listing.get("str"));
        listing.add("cy", home.get("city"));
        listing.add("st", home.get("state"));
        listing.add("zip", home.get("zip"));
        listing.addProperty("pt", TYPE_WORDS.getOrDefault(home.get("propertyType").getAsString(), home.get("propertyType").getAsString()));
        listing.addProperty("dtp", ChronoUnit.DAYS.between(LocalDate.parse(home.get("listingDate").getAsString()), LocalDate.now()));
        listing.addProperty("url", HomeSearch.homeUrl(home));
        // the data file has no open houses
        listing.add("oh", new JsonArray());
        JsonArray photos = home.getAsJsonArray("photos");
        JsonArray gallery = new JsonArray();
        for (JsonElement photo : photos) {
            gallery.add(photoBase + "/photos/" + photo.getAsString());
        }
        if (photos.size() > 0) {
            listing.add("pl", photos.get(0));
        }
        listing.add("gallery", gallery);
        return listing;
    }

    /** The city and state of the home nearest to the point, within NEAREST_PLACE_KM. */
    private JsonObject geocode(Map<String, String> query) {
        double lat = number(query.get("latitude"));
        double lng = number(query.get("longitude"));
        JsonObject nearest = null;
        double best = NEAREST_PLACE_KM;
        for (JsonElement element : homes) {
            JsonObject home = element.getAsJsonObject();
            double km = HomeSearch.distanceKm(lat, lng, home.get("latitude").getAsDouble(), home.get("longitude").getAsDouble());
            if (km <= best) {
                best = km;
                nearest = home;
            }
        }
        if (nearest == null) {
            return result(meta(NO_LOCATION_MATCH, "No place near " + lat + ", " + lng), null);
        }
        JsonObject place = new JsonObject();
        place.add("city", nearest.get("city"));
        place.add("state", nearest.get("state"));
        JsonArray results = new JsonArray();
        results.add(place);
        return result(meta(SUCCESS, "OK"), results);
    }

    /** A message about a listing needs the listing, the sender's email and the text. */
    private JsonObject contact(Map<String, String> query) {
        if (byId(query.get("id")) == null) {
            return result(meta(NOT_FOUND, "No listing " + query.get("id")), null);
        }
        if (!query.containsKey("emailFrom") || !query.containsKey("message")) {
            return result(meta(INVALID_QUERY, "A message needs emailFrom and message"), null);
        }
        return result(meta(SUCCESS, "Your message was sent to the agent."), null);
    }

    // endregion

    // region users

    /** Codes of the client's UserResponseModel for the Users errors. */
    private static final Map<String, String> ERRORS = Map.of("UNKNOWN_EMAIL", "user_no_exists",
            "WRONG_PASSWORD", "wrong_login", "EMAIL_TAKEN", "user_exists", "INVALID_EMAIL", "db_invalid_email");

    private JsonObject user(String path, Map<String, String> query) {
        String email = query.getOrDefault("email", "");
        JsonObject response = new JsonObject();
        try {
            JsonObject user;
            if (path.endsWith("/login")) {
                user = users.signIn(email, query.getOrDefault("password", ""));
            } else {
                // Registration and forgot password send the email encoded twice.
                email = URLDecoder.decode(email, StandardCharsets.UTF_8);
                if (path.endsWith("/forgot")) {
                    users.forgotPassword(email);
                    response.addProperty("success", 1);
                    response.addProperty("msg", "An email to reset your password was sent to " + email);
                    JsonObject answer = new JsonObject();
                    answer.add("response", response);
                    return answer;
                }
                String[] name = query.getOrDefault("name", "").trim().split("\\s+", 2);
                user = users.register(email, query.getOrDefault("password", ""), name[0], name.length > 1 ? name[1] : "");
            }
            int id = Integer.parseInt(user.get("userId").getAsString().replaceAll("\\D", ""));
            signedIn.put(id, user);
            response.addProperty("success", 1);
            response.addProperty("msg", "Welcome, " + user.get("firstName").getAsString());
            response.addProperty("userid", id);
            response.addProperty("username", user.get("firstName").getAsString());
        } catch (Users.UserException e) {
            response.addProperty("success", 0);
            JsonObject error = new JsonObject();
            error.addProperty(ERRORS.getOrDefault(e.code, "wrong_login"), e.getMessage());
            response.add("error", error);
        }
        JsonObject answer = new JsonObject();
        answer.add("response", response);
        return answer;
    }

    /**
     * The signed-in user of a request: the holder of its sign-in token ("Authorization: Bearer"),
     * else the user signed in through the legacy login with its user_id; null for none.
     */
    private JsonObject user(Map<String, String> query, String authorization) {
        JsonObject user = authorization == null ? null : users.byToken(authorization.replaceFirst("^Bearer ", ""));
        return user != null ? user : signedIn.get(integer(query.get("user_id"), -1));
    }

    /**
     * The favorite listings of a signed-in user (by either sign-in); favadd and favremove take the
     * listing as id "listing id:index type".
     */
    private JsonObject favorites(String path, Map<String, String> query, JsonObject user) {
        if (user == null) {
            return result(meta(INVALID_SESSION, "Sign in to see your saved homes"), null);
        }
        int userId = Integer.parseInt(user.get("userId").getAsString().replaceAll("\\D", ""));
        Set<String> saved = favorites.computeIfAbsent(userId, id -> Collections.synchronizedSet(new LinkedHashSet<>()));
        String listingId = query.getOrDefault("id", "").split(":")[0];
        if (!path.endsWith("/favlist") && byId(listingId) == null) {
            return result(meta(NOT_FOUND, "No listing " + listingId), null);
        }
        if (path.endsWith("/favadd")) {
            saved.add(listingId);
        } else if (path.endsWith("/favremove")) {
            saved.remove(listingId);
        }
        JsonArray listings = new JsonArray();
        for (String id : new ArrayList<>(saved)) {
            listings.add(listing(byId(id)));
        }
        JsonObject meta = meta(SUCCESS, "OK");
        meta.addProperty("tl", listings.size());
        meta.addProperty("rs", listings.size());
        return result(meta, listings);
    }

    /**
     * The searches that the user saved in this run (HomeSearch's), in the client's SearchModel fields. The client's
     * searchadd and searchremove name no search (only the user), so they answer the list too.
     */
    private JsonObject savedSearches(JsonObject user) {
        if (user == null) {
            return result(meta(INVALID_SESSION, "Sign in to see your saved searches"), null);
        }
        homeSearch.forUser(user.get("userId").getAsString());
        JsonArray searches = new JsonArray();
        for (JsonObject saved : homeSearch.savedSearches()) {
            JsonObject search = new JsonObject();
            search.add("title", saved.get("name"));
            search.add("sh", saved.get("searchIdentifier"));
            JsonObject details = HomeSearch.object(saved, "searchDetails");
            JsonObject where = HomeSearch.object(details, "location");
            if (where != null) {
                JsonObject location = new JsonObject();
                location.add("city", where.get("city"));
                location.add("state", where.get("state"));
                search.add("location", location);
            }
            search.addProperty("index", "FOR_RENT".equals(HomeSearch.string(details, "searchType", null)) ? "For Rent" : "For Sale");
            searches.add(search);
        }
        JsonObject meta = meta(SUCCESS, "OK");
        meta.addProperty("tl", searches.size());
        return result(meta, searches);
    }

    // endregion

    JsonObject byId(String id) {
        for (JsonElement element : homes) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static String indexType(JsonObject home) {
        return "FOR_RENT".equals(home.get("status").getAsString()) ? "For Rent" : "For Sale";
    }

    private JsonObject meta(int code, String message) {
        JsonObject meta = new JsonObject();
        JsonObject status = new JsonObject();
        status.addProperty("code", code);
        status.addProperty("message", message);
        meta.add("_status", status);
        meta.addProperty("pcb", photoBase + "/photos/");
        meta.addProperty("time", Instant.now().toString());
        return meta;
    }

    private static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject result(JsonObject meta, JsonArray results) {
        JsonObject answer = new JsonObject();
        answer.add("meta", meta);
        if (results != null) {
            answer.add("result", results);
        }
        return answer;
    }

    /** A range "[min|max]", "(min|max)" or one value "n" (min and max n) as HomeSearch's {min, max}. */
    private static void range(JsonObject filters, String key, String value) {
        if (value == null) {
            return;
        }
        String[] bounds = unwrap(value).split("\\|");
        JsonObject range = new JsonObject();
        range.addProperty("min", bounds[0]);
        range.addProperty("max", bounds.length > 1 ? bounds[1] : bounds[0]);
        filters.add(key, range);
    }

    private static double[] bounds(String value) {
        String[] parts = unwrap(value).split("\\|");
        if (parts.length != 2) {
            throw new IllegalArgumentException("Not a range: " + value);
        }
        double a = number(parts[0]);
        double b = number(parts[1]);
        return new double[] {Math.min(a, b), Math.max(a, b)};
    }

    private static String unwrap(String value) {
        return value.replaceAll("^[\\[(]|[\\])]$", "");
    }

    private static JsonObject point(double lat, double lng) {
        JsonObject point = new JsonObject();
        point.addProperty("lat", lat);
        point.addProperty("lng", lng);
        return point;
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NullPointerException | NumberFormatException e) {
            throw new IllegalArgumentException("Not a number: " + text);
        }
    }

    private static int integer(String text, int fallback) {
        try {
            return text == null ? fallback : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            } else if (!pair.isEmpty()) {
                query.put(pair, "");
            }
        }
        return query;
    }
}
