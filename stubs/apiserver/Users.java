package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The API replacement's users: those of the data file's "users", and those who register while it
 * runs (kept in memory). Signing in gives the user a token.
 */
public final class Users {

    private final List<JsonObject> users = new CopyOnWriteArrayList<>();
    private final Map<String, JsonObject> byToken = new ConcurrentHashMap<>();

    public Users(JsonArray users) {
        for (JsonElement user : users == null ? new JsonArray() : users) {
            this.users.add(user.getAsJsonObject().deepCopy());
        }
    }

    public JsonObject signIn(String email, String password) throws UserException {
        JsonObject user = byEmail(email);
        if (user == null) {
            throw new UserException("UNKNOWN_EMAIL", "No account for " + email);
        }
        if (!user.get("password").getAsString().equals(password)) {
            throw new UserException("WRONG_PASSWORD", "Wrong password for " + email);
        }
        String token = UUID.randomUUID().toString();
        user.addProperty("token", token);
        byToken.put(token, user);
        return user;
    }

    public synchronized JsonObject register(String email, String password, String firstName, String lastName)
            throws UserException {
        checkEmail(email);
        if (byEmail(email) != null) {
            throw new UserException("EMAIL_TAKEN", "There is already an account for " + email);
        }
        JsonObject user = new JsonObject();
        user.addProperty("userId", "u-" + (1001 + users.size()));
        user.addProperty("email", email);
        user.addProperty("password", password);
        user.addProperty("firstName", firstName);
        user.addProperty("lastName", lastName);
        users.add(user);
        return signIn(email, password);
    }

    public void forgotPassword(String email) throws UserException {
        checkEmail(email);
        if (byEmail(email) == null) {
            throw new UserException("UNKNOWN_EMAIL", "No account for " + email);
        }
    }

    public JsonObject byToken(String token) {
        return token == null ? null : byToken.get(token);
    }

    private JsonObject byEmail(String email) {
        for (JsonObject user : users) {
            if (user.get("email").getAsString().equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    private static void checkEmail(String email) throws UserException {
        if (email == null || !email.toLowerCase(Locale.US).matches("[^@\\s]+@[^@\\s]+\\.[a-z]{2,}")) {
            throw new UserException("INVALID_EMAIL", "Not an email address: " + email);
        }
    }

    public static final class UserException extends Exception {
        public final String code;

        public UserException(String code, String message) {
            super(message);
            this.code = code;
        }
    }
}
