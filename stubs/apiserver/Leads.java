package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The lead requests of the API stand-in (the SubmitLead mutation): checks a lead's fields as the
 * contact form asks for them (a name, an email address, a phone number of 10 or 11 digits when one
 * is given, a message) and the home it is about, keeps each accepted lead in memory, and answers
 * with its confirmation screen (the data file's title and description, the home's address and
 * place, the tour's type and date when the lead asks for one: inputs tourType and tourDate) and
 * with what follows it: for a rental the rentals near it, for a home for sale the data file's
 * mortgage form page. A refused lead is not kept; its answer names each wrong field by
 * its component id, or "submit" for a home that is not known.
 */
public final class Leads {

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private final HomeDetail homeDetail;
    private final JsonObject postLead;
    private final JsonObject confirmation;
    private final List<JsonObject> received = new ArrayList<>();

    Leads(HomeDetail homeDetail, JsonObject postLead, JsonObject confirmation) {
        this.homeDetail = homeDetail;
        this.postLead = postLead;
        this.confirmation = confirmation;
    }

    /** The leads accepted so far, oldest first. */
    public synchronized List<JsonObject> received() {
        return Collections.unmodifiableList(new ArrayList<>(received));
    }

    synchronized JsonObject submit(JsonObject input) {
        JsonArray errors = new JsonArray();
        String name = HomeSearch.string(input, "name", "").trim();
        String email = HomeSearch.string(input, "email", "").trim();
        String phone = HomeSearch.string(input, "phone", "").replaceAll("\\D", "");
        String message = HomeSearch.string(input, "message", "").trim();
        if (name.isEmpty()) {
            errors.add(error("name", "Please enter your name."));
        }
        if (!EMAIL.matcher(email).matches()) {
            errors.add(error("email", email.isEmpty() ? "Please enter your email address." : "Please enter a valid email address."));
        }
        if (!phone.isEmpty() && (phone.length() < 10 || phone.length() > 11)) {
            errors.add(error("phone", "Please enter a valid phone number."));
        }
        if (message.isEmpty()) {
            errors.add(error("message", "Please enter a message."));
        }
        JsonObject detail = null;
        try {
            detail = homeDetail.detail(null, HomeSearch.string(input, "propertyId", null));
        } catch (HomeSearch.SearchException e) {
            errors.add(error("submit", "This home can no longer be contacted."));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", errors.size() == 0);
        answer.add("errors", errors);
        if (errors.size() > 0) {
            answer.add("postLeadResult", JsonNull.INSTANCE);
            return answer;
        }
        JsonObject lead = input.deepCopy();
        lead.addProperty("leadId", "lead-" + (received.size() + 1));
        received.add(lead);
        answer.addProperty("leadId", lead.get("leadId").getAsString());
        answer.add("confirmationScreen", confirmationScreen(lead, detail.getAsJsonObject("home")));
        answer.add("postLeadResult", postLeadResult(detail));
        return answer;
    }

    private JsonObject confirmationScreen(JsonObject lead, JsonObject home) {
        JsonObject screen = new JsonObject();
        screen.add("id", lead.get("leadId"));
        screen.add("title", confirmation.get("title"));
        screen.add("description", confirmation.get("description"));
        screen.addProperty("address", home.get("address").getAsString() + ", " + home.get("city").getAsString() + ", "
                + home.get("state").getAsString() + " " + home.get("zip").getAsString());
        String tourDate = HomeSearch.string(lead, "tourDate", null);
        screen.addProperty("date", tourDate);
        screen.addProperty("dateTime", tourDate);
        screen.addProperty("tourType", HomeSearch.string(lead, "tourType", null));
        screen.add("latitude", home.get("latitude"));
        screen.add("longitude", home.get("longitude"));
        return screen;
    }

    /** Rentals: the rentals near the home (none, nothing follows); homes for sale: the mortgage form page. */
    private JsonElement postLeadResult(JsonObject detail) {
        JsonArray nearby = detail.getAsJsonArray("nearbyHomes");
        JsonObject result = new JsonObject();
        if ("FOR_SALE".equals(detail.getAsJsonObject("home").get("status").getAsString())) {
            result.addProperty("type", "MORTGAGE_LONG_FORM");
            result.addProperty("title", postLead.get("mortgageTitle").getAsString());
            result.addProperty("formUrl", postLead.get("mortgageFormUrl").getAsString());
        } else if (nearby.size() > 0) {
            result.addProperty("type", "RECOMMENDED_PROPERTIES");
            result.addProperty("title", postLead.get("recommendedTitle").getAsString());
            result.add("properties", nearby);
        } else {
            return JsonNull.INSTANCE;
        }
        return result;
    }

    private static JsonObject error(String componentId, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("componentId", componentId);
        error.addProperty("message", message);
        return error;
    }
}
