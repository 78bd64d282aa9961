/*
 * Each request method first finds its user through user(authorization), which strips a leading
 * "Bearer " and asks Users.byToken. Without a user most methods return null, which
 * ApiServer.sendJson sends as a 401. Résumé answers and profile fields are written into nested
 * rentalResume and profile objects on the user object that byToken returns. profile() later lays
 * those saved fields over the data file's profile. Replies share one shape from answer(),
 * meta.statusCode plus a response object. failure maps a Users.UserException code to both that
 * status (404, 401 or 400) and a legacy error key.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

/**
 * The API replacement's account requests (mobile API user/v3/login, user/v4/create,
 * user/v2/password, user/v3/profile, rental/v2/resume and the GraphQL ResetPassword), answered from
 * the user store. The rental résumé's fields come from the data file; each user's answers are kept
 * with the user while the server runs.
 * A request names its user by the header "Authorization: Bearer token".
 */
final class Accounts {

    private final Users users;
    private final JsonElement profiles;
    private final JsonArray resumeFields;

    Accounts(Users users, JsonElement profile, JsonArray resumeFields) {
        this.users = users;
        this.profiles = profile;
        this.resumeFields = resumeFields == null ? new JsonArray() : resumeFields;
    }

    /**
     * Whether the user may use a rental feature ("feature=postListing" in the query): status code
     * 0 with the URL of its web form for a signed-in user, 2001 for a guest.
     */
    JsonObject responsive(String authorization, String query) {
        JsonObject answer = new JsonObject();
        JsonObject status = new JsonObject();
        boolean signedIn = user(authorization) != null;
        status.addProperty("code", signedIn ? 0 : 2001);
        answer.add("status", status);
        if (signedIn && query != null && query.contains("feature=postListing")) {
            answer.addProperty("url", "https://www.homes.example/rental/post-a-room");
        }
        return answer;
    }

    /** The signed-in user's rental résumé: the fields with the user's answers; null without a user. */
    JsonObject rentalResume(String authorization) {
        JsonObject user = user(authorization);
        if (user == null) {
            return null;
        }
        JsonObject resume = resume(user);
        JsonObject result = new JsonObject();
        result.add("email", user.get("email"));
        result.addProperty("name", (HomeSearch.string(user, "firstName", "") + " " + HomeSearch.string(user, "lastName", "")).trim());
        result.addProperty("lastUpdated", HomeSearch.string(resume, "lastUpdated", ""));
        result.addProperty("shareRenterResume", "1".equals(HomeSearch.string(resume, "shareRenterResume", "0")) ? 1 : 0);
        JsonArray fields = new JsonArray();
        for (JsonElement element : resumeFields) {
            JsonObject field = element.getAsJsonObject().deepCopy();
            if (resume.has(field.get("name").getAsString())) {
                field.add("chosen", resume.get(field.get("name").getAsString()));
            }
            fields.add(field);
        }
        result.add("display_fields", fields);
        JsonObject answer = new JsonObject();
        answer.add("result", result);
        return answer;
    }

    /**
     * Saves answers of the signed-in user's résumé: a list field takes one of its values, a text
     * field a text that its validation pattern matches. The first wrong answer saves nothing and is
     * named in the error.
     */
    JsonObject updateRentalResume(String authorization, JsonObject body) {
        JsonObject user = user(authorization);
        if (user == null) {
            return null;
        }
        JsonObject answer = answer(200);
        JsonObject response = answer.getAsJsonObject("response");
        for (String name : body.keySet()) {
            String error = resumeError(name, HomeSearch.string(body, name, ""));
            if (error != null) {
                response.addProperty("success", 0);
                JsonObject fieldError = new JsonObject();
                fieldError.addProperty(name, error);
                response.add("error", fieldError);
                return answer;
            }
        }
        JsonObject resume = resume(user);
        for (String name : body.keySet()) {
            resume.add(name, body.get(name));
        }
        resume.addProperty("lastUpdated", LocalDate.now().toString());
        response.addProperty("success", 1);
        return answer;
    }

    private String resumeError(String name, String value) {
        if (name.equals("shareRenterResume")) {
            return value.equals("0") || value.equals("1") ? null : "Unknown value";
        }
        for (JsonElement element : resumeFields) {
            JsonObject field = element.getAsJsonObject();
            if (!field.get("name").getAsString().equals(name)) {
                continue;
            }
            if ("list".equals(HomeSearch.string(field, "type", ""))) {
                for (JsonElement option : field.getAsJsonArray("values")) {
                    if (option.getAsJsonObject().get("value").getAsString().equals(value)) {
                        return null;
                    }
                }
                return "Choose one of the listed answers.";
            }
            String pattern = HomeSearch.string(field, "validation", null);
            return pattern == null || value.matches(pattern) ? null : HomeSearch.string(field, "errorMessage", "Invalid value");
        }
        return "Unknown field " + name;
    }

    private static JsonObject resume(JsonObject user) {
        if (!user.has("rentalResume")) {
            user.add("rentalResume", new JsonObject());
        }
        return user.getAsJsonObject("rentalResume");
    }

    /** Signs in; the answer carries the user's token, or the error of a wrong email or password. */
    JsonObject login(JsonObject body) {
        try {
            return signedIn(users.signIn(HomeSearch.string(body, "email", ""), HomeSearch.string(body, "password", "")));
        } catch (Users.UserException e) {
            return failure(e);
        }
    }

    JsonObject create(JsonObject body) {
        try {
            return signedIn(users.register(HomeSearch.string(body, "email", ""), HomeSearch.string(body, "password", ""),
                    HomeSearch.string(body, "firstName", ""), HomeSearch.string(body, "lastName", "")));
        } catch (Users.UserException e) {
            return failure(e);
        }
    }

    JsonObject forgotPassword(JsonObject body) {
        try {
            users.forgotPassword(HomeSearch.string(body, "email", ""));
            JsonObject answer = answer(200);
            answer.getAsJsonObject("response").addProperty("success", 1);
            return answer;
        } catch (Users.UserException e) {
            return failure(e);
        }
    }

    /** The GraphQL resetPassword answer: success, or the error message for the email. */
    JsonObject resetPassword(JsonObject input) {
        JsonObject result = new JsonObject();
        try {
            users.forgotPassword(HomeSearch.string(input, "email", ""));
            result.addProperty("success", true);
        } catch (Users.UserException e) {
            result.addProperty("success", false);
            result.addProperty("errorMessage", e.getMessage());
        }
        return result;
    }

    /**
     * The signed-in user's profile: the data file's profile of that email, else the user's name
     * and email. Null without a signed-in user.
     */
    JsonObject profile(String authorization) {
        JsonObject user = user(authorization);
        if (user == null) {
            return null;
        }
        JsonObject profile = profiles != null && profiles.isJsonObject()
                && profiles.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(user.get("email").getAsString())
                ? profiles.getAsJsonObject().deepCopy() : new JsonObject();
        if (!profile.has("name")) {
            profile.addProperty("name", (HomeSearch.string(user, "firstName", "") + " " + HomeSearch.string(user, "lastName", "")).trim());
            profile.add("email", user.get("email"));
        }
        if (user.has("showRentalResume")) {
            profile.add("showRentalResume", user.get("showRentalResume"));
        }
        if (user.has("profile")) {
            for (String key : user.getAsJsonObject("profile").keySet()) {
                profile.add(key, user.getAsJsonObject("profile").get(key));
            }
        }
        return profile;
    }

    /**
     * Saves the signed-in user's profile fields (name, phone, type, location by its id: a place's
     * encoded hash or the id the profile already has); the profile answers them from then on.
     */
    JsonObject updateProfile(String authorization, JsonObject body) {
        JsonObject user = user(authorization);
        if (user == null) {
            return null;
        }
        JsonObject current = profile(authorization);
        if (!user.has("profile")) {
            user.add("profile", new JsonObject());
        }
        JsonObject saved = user.getAsJsonObject("profile");
        for (String key : new String[] {"name", "phone", "type"}) {
            if (body.has(key)) {
                saved.add(key, body.get(key));
            }
        }
        String locationId = HomeSearch.string(body, "locationId", null);
        if (locationId != null) {
            JsonObject locations = new JsonObject();
            JsonObject held = current.has("locationList") ? current.getAsJsonObject("locationList") : new JsonObject();
            locations.addProperty(locationId, held.has(locationId) ? held.get(locationId).getAsString() : placeName(locationId));
            saved.add("locationList", locations);
        }
        JsonObject answer = answer(200);
        answer.getAsJsonObject("response").addProperty("success", 1);
        return answer;
    }

    /** The name of a place's encoded hash ("CITY_STATE|Austin|TX" gives "Austin, TX"). */
    private static String placeName(String encodedHash) {
        try {
            String[] parts = new String(java.util.Base64.getUrlDecoder().decode(encodedHash),
                    java.nio.charset.StandardCharsets.UTF_8).split("\\|");
            return parts.length == 3 ? parts[1] + ", " + parts[2] : parts[parts.length - 1];
        } catch (IllegalArgumentException e) {
            return encodedHash;
        }
    }

    /** The user named by an "Authorization: Bearer token" header, or null. */
    JsonObject user(String authorization) {
        return authorization == null ? null : users.byToken(authorization.replaceFirst("^Bearer ", ""));
    }

    private static JsonObject signedIn(JsonObject user) {
        JsonObject answer = answer(200);
        JsonObject response = answer.getAsJsonObject("response");
        response.addProperty("success", 1);
        answer.add("userId", user.get("userId"));
        response.addProperty("username", (HomeSearch.string(user, "firstName", "") + " " + HomeSearch.string(user, "lastName", "")).trim());
        answer.add("email", user.get("email"));
        JsonObject token = new JsonObject();
        token.add("accessToken", user.get("token"));
        answer.add("token", token);
        return answer;
    }

    /** The legacy error keys that UserResponseModel reads. */
    private static JsonObject failure(Users.UserException e) {
        JsonObject answer = answer(e.code.equals("UNKNOWN_EMAIL") ? 404 : e.code.equals("WRONG_PASSWORD") ? 401 : 400);
        JsonObject response = answer.getAsJsonObject("response");
        response.addProperty("success", 0);
        JsonObject error = new JsonObject();
        String key;
        switch (e.code) {
            case "UNKNOWN_EMAIL":
                key = "user_no_exists";
                break;
            case "WRONG_PASSWORD":
                key = "wrong_login";
                break;
            case "EMAIL_TAKEN":
                key = "user_exists";
                break;
            default:
                key = "db_invalid_email";
                break;
        }
        error.addProperty(key, e.getMessage());
        response.add("error", error);
        return answer;
    }

    private static JsonObject answer(int statusCode) {
        JsonObject answer = new JsonObject();
        JsonObject meta = new JsonObject();
        meta.addProperty("statusCode", statusCode);
        answer.add("meta", meta);
        answer.add("response", new JsonObject());
        return answer;
    }
}
