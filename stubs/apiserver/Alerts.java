/*
 * answer routes by path suffix. The preferences path reads or writes per-user maps, created on
 * first use and keyed by the whole Authorization header value. Any other handled path is parsed as
 * a URL-encoded form registration. A PUT body may be one object or an array: an entry with an
 * enabled key sets a push alert, and any other sets an email alert from its frequency. The client
 * id is "client-" plus the hex hash of the device id, which falls back to the token.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The push and alert endpoints of the API replacement: a device's push registration
 * (notification/gcmregister: its token kept by device id, answered with a client id and a session
 * id in the legacy client's meta), and each user's alert preferences (subscription/v1/preferences:
 * GET answers them, PUT changes one push alert {alertType, enabled}, one email alert {alertType,
 * frequency} or a list of them). The user is the one whose token the Authorization header carries
 * (requests without one share a guest's).
 */
final class Alerts {

    /** The push tokens of the registered devices, by device id. */
    private final Map<String, String> pushTokens = new ConcurrentHashMap<>();
    /** Each user's push alerts (on or off) and email alerts (their frequency), by alert type. */
    private final Map<String, Map<String, Boolean>> pushAlerts = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> emailAlerts = new ConcurrentHashMap<>();

    boolean handles(String path) {
        return path.endsWith("/notification/gcmregister") || path.endsWith("/subscription/v1/preferences");
    }

    JsonObject answer(String method, String path, String authorization, String body) {
        if (path.endsWith("/subscription/v1/preferences")) {
            String user = authorization == null ? "guest" : authorization;
            Map<String, Boolean> push = pushAlerts.computeIfAbsent(user, key -> new ConcurrentHashMap<>());
            Map<String, String> email = emailAlerts.computeIfAbsent(user, key -> new ConcurrentHashMap<>());
            return "PUT".equals(method) ? update(push, email, JsonParser.parseString(body)) : preferences(push, email);
        }
        Map<String, String> form = form(body);
        String token = form.get("registrationId");
        if (token == null || token.isEmpty()) {
            return registration(LegacyApi.INVALID_QUERY, "No registrationId", null);
        }
        String deviceId = form.getOrDefault("deviceId", token);
        pushTokens.put(deviceId, token);
        return registration(LegacyApi.SUCCESS, "OK", "client-" + Integer.toHexString(deviceId.hashCode()));
    }

    private static JsonObject update(Map<String, Boolean> push, Map<String, String> email, JsonElement change) {
        JsonArray changes = change.isJsonArray() ? change.getAsJsonArray() : new JsonArray();
        if (change.isJsonObject()) {
            changes.add(change);
        }
        for (JsonElement element : changes) {
            JsonObject preference = element.getAsJsonObject();
            String type = preference.get("alertType").getAsString();
            if (preference.has("enabled")) {
                push.put(type, preference.get("enabled").getAsBoolean());
            } else {
                email.put(type, preference.get("frequency").getAsString());
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("success", true);
        return result;
    }

    private static JsonObject preferences(Map<String, Boolean> push, Map<String, String> email) {
        JsonArray pushList = new JsonArray();
        push.forEach((type, enabled) -> {
            JsonObject preference = new JsonObject();
            preference.addProperty("alertType", type);
            preference.addProperty("enabled", enabled);
            pushList.add(preference);
        });
        JsonArray emailList = new JsonArray();
        email.forEach((type, frequency) -> {
            JsonObject preference = new JsonObject();
            preference.addProperty("alertType", type);
            preference.addProperty("frequency", frequency);
            emailList.add(preference);
        });
        JsonObject result = new JsonObject();
        result.add("push", pushList);
        result.add("email", emailList);
        return result;
    }

    /** The push token that the device registered, or null. */
    String pushToken(String deviceId) {
        return pushTokens.get(deviceId);
    }

    private static JsonObject registration(int code, String message, String clientId) {
        JsonObject status = new JsonObject();
        status.addProperty("code", code);
        status.addProperty("message", message);
        JsonObject meta = new JsonObject();
        meta.add("_status", status);
        meta.addProperty("clientId", clientId);
        JsonObject answer = new JsonObject();
        answer.add("meta", meta);
        if (clientId != null) {
            answer.addProperty("sessionId", "session-" + clientId);
        }
        return answer;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
