package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * The API replacement's user store: the users of the data file and those who register while the
 * server runs (kept in memory). Signing in hands out a token that names the user in later requests.
 */
public final class Users {

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private final JsonArray users;
    private final Map<String, JsonObject> byToken = new HashMap<>();

    public Users(JsonArray users) {
        this.users = users == null ? new JsonArray() : users.deepCopy();
    }

    /**
     * The user with that email and password, with a new "token" set.
     */
    public synchronized JsonObject signIn(String email, String password) throws UserException {
        JsonObject user = byEmail(email);
        if (user == null) {
            throw new UserException("UNKNOWN_EMAIL", "No account uses that email address.");
        }
        if (!user.get("password").getAsString().equals(password)) {
            throw new UserException("WRONG_PASSWORD", "The email or password is incorrect.");
        }
        String token = "tok-" + UUID.randomUUID();
        user.addProperty("token", token);
        byToken.put(token, user);
        return user;
    }

    /**
     * Adds a user and signs them in.
     */
    public synchronized JsonObject register(String email, String password, String firstName, String lastName)
            throws UserException {
        if (email == null || !EMAIL.matcher(email).matches()) {
            throw new UserException("INVALID_EMAIL", "Please enter a valid email address.");
        }
        if (byEmail(email) != null) {
            throw new UserException("EMAIL_TAKEN", "An account already uses that email address.");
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

    /**
     * Accepts a reset for a known email (the mail itself is not sent).
     */
    public synchronized void forgotPassword(String email) throws UserException {
        if (byEmail(email) == null) {
            throw new UserException("UNKNOWN_EMAIL", "No account uses that email address.");
        }
    }

    /** The user that holds the token, or null. */
    public synchronized JsonObject byToken(String token) {
        return token == null ? null : byToken.get(token);
    }

    private JsonObject byEmail(String email) {
        for (JsonElement element : users) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("email").getAsString().equalsIgnoreCase(email == null ? "" : email.trim())) {
                return user;
            }
        }
        return null;
    }

    public static final class UserException extends Exception {
        /** UNKNOWN_EMAIL, WRONG_PASSWORD, EMAIL_TAKEN, INVALID_EMAIL */
        public final String code;

        public UserException(String code, String message) {
            super(message);
            this.code = code;
        }
    }
}
