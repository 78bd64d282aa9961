package apiserver;

import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The push and alert endpoints of the API replacement: a device's push registration
 * (notification/gcmregister: its token kept by device id, answered with a client id and a session
 * id in the legacy client's meta).
 */
final class Alerts {

    /** The push tokens of the registered devices, by device id. */
    private final Map<String, String> pushTokens = new ConcurrentHashMap<>();

    boolean handles(String path) {
        return path.endsWith("/notification/gcmregister");
    }

    JsonObject answer(String method, String path, String body) {
        Map<String, String> form = form(body);
        String token = form.get("registrationId");
        if (token == null || token.isEmpty()) {
            return registration(LegacyApi.INVALID_QUERY, "No registrationId", null);
        }
        String deviceId = form.getOrDefault("deviceId", token);
        pushTokens.put(deviceId, token);
        return registration(LegacyApi.SUCCESS, "OK", "client-" + Integer.toHexString(deviceId.hashCode()));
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
