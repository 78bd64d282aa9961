/*
 * Holds the home detail query and turns its JSON answer into the app's models. Data reads the
 * homeDetail object once and splits it up: model builds the HomeDetailModel from its sub-objects,
 * offers and the neighbourhood become their own models, and the floor plan groups become preview
 * groups. The list and value helpers read every array and every optional floor plan field. cards
 * runs listing fragments through HomeListingConverter, for the home itself and for the nearby
 * homes alike. Either query variable may be sent, and the appended HomeListingFragment text
 * resolves both fragment spreads.
 */
package com.drarerio.android.network;

import com.drarerio.android.module.neighborhoodEntry.NeighborhoodEntryPointUiModel;
import com.drarerio.android.network.fragment.HomeListingFragment;
import com.drarerio.android.srp.data.HomeListingConverter;
import com.drarerio.android.srp.data.SrpHomeListingModel;
import com.drarerio.kotlincore.model.TextAttribute;
import com.drarerio.kotlincore.model.TextAttributeHyperlink;
import com.drarerio.kotlincore.property.DisclaimerModel;
import com.drarerio.kotlincore.property.HomeDetailModel;
import com.drarerio.kotlincore.property.ZillowOffersModel;
import com.drarerio.kotlincore.property.floorPlan.FloorPlanImage;
import com.drarerio.kotlincore.property.floorPlan.FloorPlanValue;
import com.drarerio.kotlincore.property.floorPlan.RentalFloorPlanPreviewGroup;
import com.drarerio.kotlincore.property.floorPlan.RentalFloorPlanPreviewPlan;
import com.drarerio.kotlincore.property.propertycard.HomeListingCard;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

/**
 * A home's detail, by the URL path of its detail page or by its id. An unknown home answers null
 * (with a NOT_FOUND error).
 */
public final class HomeDetailQuery {

    public static final String OPERATION = "HomeDetail";
    public static final String QUERY = "query HomeDetail($url: String, $homeId: String) { homeDetail(url: $url, homeId: $homeId) {"
            + " home { ...HomeListingFragment } facts { title value }"
            + " details { yearBuilt lotSize heating cooling parking hoa taxes deposit mlsId hot } priceHistory { date event formattedPrice }"
            + " estimate { value low high } mortgage { interestRate downPaymentPercent termYears }"
            + " offers { heading description ctaText ctaUrl trackingName disclaimer { text links { start end url } } } openHouses { date time } schools { name level grades rating distance }"
            + " nearbyHomes { ...HomeListingFragment } neighborhood { id name photoUrl indexType count priceMin priceMax }"
            + " floorPlans { name bathrooms sqft rent availability plans { planId communityId name bathrooms sqft rent availability ctaLink image { url thumbUrl } } } } } "
            + HomeListingFragment.FRAGMENT;

    /**
     * All four fields are set once, in the constructor, from a single answer.
     */
    public static class Data {
        /** Null when the home is not known. */
        public final HomeDetailModel homeDetail;
        /** The offer to buy the home; null where there is none. */
        public final ZillowOffersModel offers;
        /** The home's neighbourhood; null where there is none. */
        public final NeighborhoodEntryPointUiModel neighborhood;
        /** A rental's floor plans by bedrooms; empty for a home for sale. */
        public final List<RentalFloorPlanPreviewGroup> floorPlans;

        public Data(JSONObject json) {
            // A missing homeDetail makes every field below null, except floorPlans, which is then
            // empty.
            JSONObject detail = json.optJSONObject("homeDetail");
            homeDetail = detail == null ? null : model(detail);
            JSONObject offer = detail == null ? null : detail.optJSONObject("offers");
            offers = offer == null ? null : offers(offer);
            JSONObject place = detail == null ? null : detail.optJSONObject("neighborhood");
            // A missing name or indexType comes through as optString's non-null default, a missing
            // photoUrl as null, and missing prices as NaN. attribution is always empty here.
            neighborhood = place == null ? null : new NeighborhoodEntryPointUiModel(place.optInt("id"), place.optString("name"),
                    place.optString("photoUrl", null), place.optString("indexType"), place.optInt("count"),
                    place.optDouble("priceMin"), place.optDouble("priceMax"), "");
            // Groups and the plans within each group keep their response order, and a missing
            // floorPlans array gives an empty list.
            floorPlans = detail == null ? Collections.emptyList() : list(detail, "floorPlans", group -> new RentalFloorPlanPreviewGroup(
                    group.optString("name"), value(group, "bathrooms"), value(group, "sqft"), value(group, "rent"),
                    group.optString("availability", null), list(group, "plans", HomeDetailQuery::floorPlan)));
        }
    }

    private static HomeDetailModel model(JSONObject detail) {
        HomeListingFragment home = new HomeListingFragment(detail.optJSONObject("home"));
        // Nearby homes are parsed as fragments first and turned into cards together further down.
        List<HomeListingFragment> nearby = list(detail, "nearbyHomes", HomeListingFragment::new);
        JSONObject estimate = detail.optJSONObject("estimate");
        JSONObject details = detail.optJSONObject("details");
        JSONObject mortgage = detail.optJSONObject("mortgage");
        // The home goes through the same card conversion as the nearby homes, and the first card
        // is taken.
        return new HomeDetailModel(cards(Collections.singletonList(home)).get(0),
                list(detail, "facts", fact -> new HomeDetailModel.Fact(fact.optString("title"), fact.optString("value"))),
                new HomeDetailModel.Details(details.optString("yearBuilt", null), details.optInt("lotSize"),
                        details.optString("heating", null), details.optString("cooling", null), details.optString("parking", null),
                        details.optString("hoa", null), details.optString("taxes", null), details.optString("deposit", null),
                        details.optString("mlsId", null), details.optBoolean("hot")),
                list(detail, "priceHistory", event -> new HomeDetailModel.PriceEvent(event.optString("date"),
                        event.optString("event"), event.optString("formattedPrice"))),
                estimate == null ? null : new HomeDetailModel.Estimate(estimate.optString("value"),
                        estimate.optString("low"), estimate.optString("high")),
                list(detail, "openHouses", openHouse -> new HomeDetailModel.OpenHouse(openHouse.optString("date"),
                        openHouse.optString("time"))),
                list(detail, "schools", school -> new HomeDetailModel.School(school.optString("name"),
                        school.optString("level"), school.optString("grades"), school.optInt("rating"), school.optString("distance"))),
                cards(nearby),
                mortgage == null ? null : new HomeDetailModel.MortgageTerms(mortgage.optDouble("downPaymentPercent"),
                        mortgage.optDouble("interestRate"), mortgage.optInt("termYears")));
    }

    /**
     * Reads one plan of a group. An absent image gives empty image URLs, and the last argument is
     * always null.
     */
    private static RentalFloorPlanPreviewPlan floorPlan(JSONObject plan) {
        JSONObject image = plan.optJSONObject("image");
        return new RentalFloorPlanPreviewPlan(plan.optString("planId", null), plan.optString("communityId", null),
                plan.optString("name"), value(plan, "bathrooms"), value(plan, "sqft"), value(plan, "rent"),
                plan.optString("availability", null), plan.optString("ctaLink", null),
                new FloorPlanImage(image == null ? "" : image.optString("url"), image == null ? "" : image.optString("thumbUrl")), null);
    }

    /**
     * A present field becomes a FloorPlanValue of its text, so a numeric rent of 1500 gives the
     * text 1500. An absent field gives null, which keeps "not given" apart from any value.
     */
    private static FloorPlanValue value(JSONObject json, String name) {
        return json.has(name) ? new FloorPlanValue(json.optString(name)) : null;
    }

    /**
     * An offer without a disclaimer object gets a null disclaimer, which is what
     * ZillowOffersPresenter.attach checks before showing one.
     */
    private static ZillowOffersModel offers(JSONObject offer) {
        JSONObject disclaimer = offer.optJSONObject("disclaimer");
        // Each disclaimer link becomes a hyperlink over the text range from start to end. The cast
        // lets the list be typed as TextAttribute.
        return new ZillowOffersModel(offer.optString("heading"), offer.optString("description"), offer.optString("ctaText"),
                offer.optString("ctaUrl"), offer.optString("trackingName"), disclaimer == null ? null
                : new DisclaimerModel(disclaimer.optString("text"), list(disclaimer, "links", link -> (TextAttribute)
                        new TextAttributeHyperlink(link.optInt("start"), link.optInt("end"), link.optString("url"), 0, true, false))));
    }

    /**
     * Converts all the fragments in one converter pass and keeps one listing card per converted
     * listing, in the converter's order.
     */
    static List<HomeListingCard> cards(List<HomeListingFragment> homes) {
        List<HomeListingCard> cards = new ArrayList<>();
        for (SrpHomeListingModel listing : new HomeListingConverter().convert(homes)) {
            cards.add(listing.getListingCard());
        }
        return cards;
    }

    /**
     * Never returns null. Each element goes through read, so a facts array holding one object with
     * title Beds and value 3 yields one Fact("Beds", "3"). An element that is not an object
     * reaches read as null.
     */
    private static <T> List<T> list(JSONObject json, String name, Function<JSONObject, T> read) {
        List<T> list = new ArrayList<>();
        JSONArray array = json.optJSONArray(name);
        // The null check sits in the loop condition, so a missing array runs no iterations and
        // leaves the list empty.
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(read.apply(array.optJSONObject(i)));
        }
        return list;
    }

    private HomeDetailQuery() {
    }
}
