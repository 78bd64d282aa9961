package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/**
 * The lead form layout of the API stand-in (the LeadForm query): the form of a data-file home, by
 * the home's id at the end of the form's URL. A home for sale asks to contact its agent, a rental
 * to request information; both ask for the fields that the lead requests check (a name, an email
 * address, an optional phone number and a message about the home's address). An unknown home has
 * no form (null).
 */
final class LeadForm {

    private final JsonArray homes;

    LeadForm(JsonArray homes) {
        this.homes = homes;
    }

    JsonElement of(String url) {
        String homeId = url == null ? "" : url.substring(url.lastIndexOf('/') + 1);
        for (JsonElement element : homes) {
            JsonObject home = element.getAsJsonObject();
            if (homeId.equals(home.get("id").getAsString())) {
                return form(home);
            }
        }
        return JsonNull.INSTANCE;
    }

    private static JsonObject form(JsonObject home) {
        boolean forRent = "FOR_RENT".equals(home.get("status").getAsString());
        String address = home.get("address").getAsString() + ", " + home.get("city").getAsString();
        String action = forRent ? "Request info" : "Contact agent";
        JsonObject form = new JsonObject();
        form.addProperty("type", "CONTACT");
        form.addProperty("title", action);
        form.addProperty("headerText", address);
        form.addProperty("callToAction", action);
        JsonArray components = new JsonArray();
        components.add(text("TEXT", "name", "NAME", "Name", null, false, "REQUIRED"));
        components.add(text("TEXT", "email", "EMAIL", "Email", null, false, "EMAIL"));
        components.add(text("TEXT", "phone", "PHONE", "Phone (optional)", null, true, "PHONE"));
        components.add(text("LONG_TEXT", "message", "MESSAGE", "Message",
                "I am interested in " + address + ".", false, "REQUIRED"));
        form.add("components", components);
        JsonArray options = new JsonArray();
        options.add(forRent ? "requestInfo" : "contactAgent");
        form.add("options", options);
        return form;
    }

    private static JsonObject text(String type, String componentId, String inputType, String placeholder,
                                   String defaultValue, boolean optional, String validationRule) {
        JsonObject component = new JsonObject();
        component.addProperty("type", type);
        component.addProperty("componentId", componentId);
        component.addProperty("inputType", inputType);
        component.addProperty("placeholder", placeholder);
        component.addProperty("defaultValue", defaultValue);
        component.addProperty("optional", optional);
        component.addProperty("validationRule", validationRule);
        return component;
    }
}
