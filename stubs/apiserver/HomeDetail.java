package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The home detail of the API stand-in: finds a home of the data file by the URL path of its
 * detail page (the one its card carries) or by its id, and computes its detail: the home, its facts
 * and details,
 * description, price history and estimate (from the price per square foot of the homes of the same
 * status around it), the terms of a mortgage for a home for sale and, in the cities that have it,
 * the offer to buy it, open houses, the schools of the data file close by, nearby homes and, for a
 * rental, its floor plans. An unknown path or id is a NOT_FOUND error.
 */
final class HomeDetail {

    static final String NOT_FOUND = "NOT_FOUND";
    static final double SCHOOL_RADIUS_KM = 5.0;
    static final double NEARBY_RADIUS_KM = 10.0;
    static final int NEARBY_LIMIT = 5;

    private final JsonArray homes;
    private final JsonArray schools;
    private final JsonObject extras;
    private final JsonObject mortgage;
    private final JsonObject offers;
    private final HomeSearch homeSearch;
    private final String photoBase;

    HomeDetail(JsonObject data, HomeSearch homeSearch, String photoBase) {
        this.homes = data.getAsJsonArray("homes");
        this.schools = data.has("schools") ? data.getAsJsonArray("schools") : new JsonArray();
        this.extras = data.has("homeDetails") ? data.getAsJsonObject("homeDetails") : new JsonObject();
        this.mortgage = data.getAsJsonObject("mortgage");
        this.offers = data.getAsJsonObject("offers");
        this.homeSearch = homeSearch;
        this.photoBase = photoBase;
    }

    /** The detail of the home at the path (or with the id); NOT_FOUND when none is. */
    JsonObject detail(String path, String homeId) {
        JsonObject home = null;
        for (JsonElement element : homes) {
            JsonObject candidate = element.getAsJsonObject();
            if (path != null && path.equals(HomeSearch.homeUrl(candidate))
                    || homeId != null && homeId.equals(candidate.get("id").getAsString())) {
                home = candidate;
            }
        }
        if (home == null) {
            throw new HomeSearch.SearchException(NOT_FOUND, "No home at " + (path != null ? path : homeId));
        }
        JsonObject extra = extras.has(home.get("id").getAsString())
                ? extras.getAsJsonObject(home.get("id").getAsString()) : new JsonObject();
        boolean forRent = "FOR_RENT".equals(home.get("status").getAsString());
        JsonObject detail = new JsonObject();
        detail.add("home", homeSearch.homeJson(home));
        detail.add("facts", facts(home, forRent));
        detail.add("details", details(home, extra));
        detail.add("priceHistory", priceHistory(home, extra));
        if (!forRent) {
            detail.add("estimate", estimate(home));
            detail.add("mortgage", mortgage);
            if (offers.getAsJsonArray("cities").contains(home.get("city"))) {
                detail.add("offers", offers);
            }
        }
        detail.add("openHouses", extra.has("openHouses") ? extra.get("openHouses") : new JsonArray());
        detail.add("schools", schoolsNear(home));
        detail.add("nearbyHomes", nearbyHomes(home));
        detail.add("neighborhood", homeSearch.neighborhoods.of(home));
        detail.add("floorPlans", forRent ? floorPlans(home, extra) : new JsonArray());
        return detail;
    }

    /** Type, size, price per square foot (for sale) and listing date. */
    private static JsonArray facts(JsonObject home, boolean forRent) {
        JsonArray facts = new JsonArray();
        facts.add(fact("Type", HomeSearch.label(home.get("propertyType").getAsString())));
        facts.add(fact("Size", home.get("sqft").getAsInt() + " sqft"));
        if (!forRent) {
            facts.add(fact("Price per sqft", money(home.get("price").getAsLong() / home.get("sqft").getAsLong())));
        }
        facts.add(fact("Listed", home.get("listingDate").getAsString()));
        return facts;
    }

    /**
     * The home's details of the data file (year built, lot size in square feet, heating, cooling,
     * parking, HOA, taxes, deposit, MLS id), and whether it is hot: a new listing.
     */
    private static JsonObject details(JsonObject home, JsonObject extra) {
        JsonObject details = new JsonObject();
        for (String key : new String[] {"yearBuilt", "lotSize", "heating", "cooling", "parking", "hoa", "taxes", "deposit", "mlsId"}) {
            if (extra.has(key)) {
                details.add(key, extra.get(key));
            }
        }
        details.addProperty("hot", HomeSearch.isNew(home.get("listingDate").getAsString()));
        return details;
    }

    private static JsonObject fact(String title, String value) {
        JsonObject fact = new JsonObject();
        fact.addProperty("title", title);
        fact.addProperty("value", value);
        return fact;
    }

    /** The earlier events of the data file, then the listing at today's price; newest first. */
    private static JsonArray priceHistory(JsonObject home, JsonObject extra) {
        List<JsonObject> events = new ArrayList<>();
        if (extra.has("priceHistory")) {
            for (JsonElement event : extra.getAsJsonArray("priceHistory")) {
                events.add(event.getAsJsonObject().deepCopy());
            }
        }
        JsonObject listed = new JsonObject();
        listed.addProperty("date", home.get("listingDate").getAsString());
        listed.addProperty("event", "FOR_RENT".equals(home.get("status").getAsString()) ? "Listed for rent" : "Listed for sale");
        listed.addProperty("price", home.get("price").getAsLong());
        events.add(listed);
        events.sort(Comparator.comparing((JsonObject event) -> event.get("date").getAsString()).reversed());
        JsonArray history = new JsonArray();
        for (JsonObject event : events) {
            event.addProperty("formattedPrice", money(event.get("price").getAsLong()));
            history.add(event);
        }
        return history;
    }

    /**
     * The median price per square foot of the homes for sale within NEARBY_RADIUS_KM (the home itself
     * included) times its size, with a range of 5% either side.
     */
    private JsonObject estimate(JsonObject home) {
        List<Double> perSqft = new ArrayList<>();
        for (JsonObject other : around(home, NEARBY_RADIUS_KM, true)) {
            perSqft.add(other.get("price").getAsDouble() / other.get("sqft").getAsDouble());
        }
        Collections.sort(perSqft);
        double median = perSqft.size() % 2 == 1 ? perSqft.get(perSqft.size() / 2)
                : (perSqft.get(perSqft.size() / 2 - 1) + perSqft.get(perSqft.size() / 2)) / 2;
        long value = Math.round(median * home.get("sqft").getAsDouble() / 1000) * 1000;
        JsonObject estimate = new JsonObject();
        estimate.addProperty("value", money(value));
        estimate.addProperty("low", money(Math.round(value * 0.95)));
        estimate.addProperty("high", money(Math.round(value * 1.05)));
        return estimate;
    }

    /** The schools of the data file within SCHOOL_RADIUS_KM, nearest first, with their distance. */
    private JsonArray schoolsNear(JsonObject home) {
        List<JsonObject> near = new ArrayList<>();
        for (JsonElement element : schools) {
            JsonObject school = element.getAsJsonObject().deepCopy();
            double km = distance(home, school);
            if (km <= SCHOOL_RADIUS_KM) {
                school.addProperty("distance", String.format(Locale.US, "%.1f mi", km / 1.609));
                near.add(school);
            }
        }
        near.sort(Comparator.comparingDouble(school -> distance(home, school)));
        JsonArray array = new JsonArray();
        near.forEach(array::add);
        return array;
    }

    /** Other homes of the same status within NEARBY_RADIUS_KM, nearest first, at most NEARBY_LIMIT. */
    private JsonArray nearbyHomes(JsonObject home) {
        JsonArray nearby = new JsonArray();
        for (JsonObject other : around(home, NEARBY_RADIUS_KM, false)) {
            if (nearby.size() < NEARBY_LIMIT) {
                nearby.add(homeSearch.homeJson(other));
            }
        }
        return nearby;
    }

    private List<JsonObject> around(JsonObject home, double radiusKm, boolean includeHome) {
        List<JsonObject> around = new ArrayList<>();
        for (JsonElement element : homes) {
            JsonObject other = element.getAsJsonObject();
            if ((includeHome || other != home) && other.get("status").equals(home.get("status"))
                    && distance(home, other) <= radiusKm) {
                around.add(other);
            }
        }
        around.sort(Comparator.comparingDouble(other -> distance(home, other)));
        return around;
    }

    /**
     * The plans of the data file, or else one plan of the home as listed, in groups by bedrooms
     * (with the ranges of their baths, size and rent); each plan with its picture (the placeholder
     * image) and the home's page, where it is asked about.
     */
    private JsonArray floorPlans(JsonObject home, JsonObject extra) {
        List<JsonObject> plans = new ArrayList<>();
        if (extra.has("floorPlans")) {
            for (JsonElement element : extra.getAsJsonArray("floorPlans")) {
                plans.add(element.getAsJsonObject());
            }
        } else {
            JsonObject plan = new JsonObject();
            plan.addProperty("name", home.get("beds").getAsInt() + " bed " + home.get("baths").getAsString() + " bath");
            for (String key : new String[] {"beds", "baths", "sqft", "price"}) {
                plan.add(key, home.get(key));
            }
            plans.add(plan);
        }
        String id = home.get("id").getAsString();
        JsonArray groups = new JsonArray();
        List<Integer> beds = new ArrayList<>();
        for (JsonObject plan : plans) {
            if (!beds.contains(plan.get("beds").getAsInt())) {
                beds.add(plan.get("beds").getAsInt());
            }
        }
        Collections.sort(beds);
        for (int bedrooms : beds) {
            JsonArray groupPlans = new JsonArray();
            List<JsonObject> inGroup = new ArrayList<>();
            for (int i = 0; i < plans.size(); i++) {
                JsonObject plan = plans.get(i);
                if (plan.get("beds").getAsInt() != bedrooms) {
                    continue;
                }
                inGroup.add(plan);
                String image = photoBase + "/photos/floorplan_" + id + "_" + (i + 1) + ".png";
                JsonObject out = new JsonObject();
                out.addProperty("planId", id + "-" + (i + 1));
                out.addProperty("communityId", id);
                out.add("name", plan.get("name"));
                out.addProperty("bathrooms", plan.get("baths").getAsString().replace(".0", "") + " ba");
                out.addProperty("sqft", NumberFormat.getIntegerInstance(Locale.US).format(plan.get("sqft").getAsLong()) + " sqft");
                out.addProperty("rent", money(plan.get("price").getAsLong()) + "/mo");
                out.addProperty("ctaLink", HomeSearch.homeUrl(home));
                JsonObject picture = new JsonObject();
                picture.addProperty("url", image);
                picture.addProperty("thumbUrl", image);
                out.add("image", picture);
                groupPlans.add(out);
            }
            JsonObject group = new JsonObject();
            group.addProperty("name", bedrooms == 0 ? "Studio" : bedrooms + (bedrooms == 1 ? " Bed" : " Beds"));
            group.addProperty("bathrooms", range(inGroup, "baths", "", " ba"));
            group.addProperty("sqft", range(inGroup, "sqft", "", " sqft"));
            group.addProperty("rent", range(inGroup, "price", "$", "/mo"));
            group.add("plans", groupPlans);
            groups.add(group);
        }
        return groups;
    }

    /** The lowest and highest value of the key among the plans ("2 - 3.5 ba"), or the one value. */
    private static String range(List<JsonObject> plans, String key, String prefix, String suffix) {
        double low = Double.MAX_VALUE;
        double high = 0;
        for (JsonObject plan : plans) {
            low = Math.min(low, plan.get(key).getAsDouble());
            high = Math.max(high, plan.get(key).getAsDouble());
        }
        NumberFormat format = NumberFormat.getNumberInstance(Locale.US);
        return prefix + format.format(low) + (low == high ? "" : " - " + prefix + format.format(high)) + suffix;
    }

    private static double distance(JsonObject home, JsonObject other) {
        return HomeSearch.distanceKm(home.get("latitude").getAsDouble(), home.get("longitude").getAsDouble(),
                other.get("latitude").getAsDouble(), other.get("longitude").getAsDouble());
    }

    private static String money(long value) {
        return NumberFormat.getCurrencyInstance(Locale.US).format(value).replace(".00", "");
    }
}
