/*
 * The constructor reads the JSON data file and the placeholder.png beside it, binds the loopback
 * address and builds the handlers, several of which share one HomeSearch, Users and LegacyApi.
 * Every request first sets homeSearch.forUser from the bearer token and computes legacyApi.answer.
 * handle then takes the first path test that matches, in order, so the GraphQL, account, alert,
 * mortgage, board and URL routes come before a legacy answer, and a photo or a 404 comes last.
 * GraphQL requests dispatch on operationName; a home search turns a HomeSearch.SearchException
 * into a null field plus an errors entry. Any RuntimeException in a handler ends as a 400 whose
 * plain-text body is its message. The server listens only after start, and url reports the bound
 * port.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stand-in for the app's web API (the GraphQL endpoint and the mobile API), which can't be had
 * here. Listens on 127.0.0.1 and computes its answers from the data file beside it
 * (api-data.json): the app's current version and its update messages, the heatmap layers, the
 * signed-in user's profile and the homes, which HomeSearch searches (with the saved searches of
 * this run). Run: java apiserver.ApiServer [port] [data file]; the app reaches it through the setting
 * "drarerio.api.url".
 */
public final class ApiServer {

    public static final Path DEFAULT_DATA = Paths.get("stubs", "apiserver", "api-data.json");

    private final HttpServer server;
    private final JsonObject data;
    private final byte[] photo;
    private final HomeSearch homeSearch;
    final Users users;
    private final LegacyApi legacyApi;
    private final Alerts alerts = new Alerts();
    private final Mortgage mortgage;
    private final SavedSearches savedSearches;
    private final Boards boards;
    private final HomeDetail homeDetail;
    private final Accounts accounts;
    private final UrlParse urlParse;
    public final Leads leads;
    private final LocalInfo localInfo;
    private final LeadForm leadForm;

    private ApiServer(int port, Path dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        photo = Files.readAllBytes(dataFile.resolveSibling("placeholder.png"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        homeSearch = new HomeSearch(data.getAsJsonArray("homes"), url());
        users = new Users(data.getAsJsonArray("users"));
        legacyApi = new LegacyApi(data.getAsJsonArray("homes"), homeSearch, users, url());
        mortgage = new Mortgage(data.getAsJsonArray("lenders"), data.getAsJsonObject("mortgageLongForm"));
        savedSearches = new SavedSearches(homeSearch);
        homeDetail = new HomeDetail(data, homeSearch, url());
        homeSearch.neighborhoods = new Neighborhood(data, url());
        accounts = new Accounts(users, data.get("profile"), data.getAsJsonArray("rentalResumeFields"));
        boards = new Boards(legacyApi, accounts);
        urlParse = new UrlParse(data.getAsJsonArray("homes"), homeSearch);
        leads = new Leads(homeDetail, data.getAsJsonObject("postLead"), data.getAsJsonObject("leadConfirmation"));
        localInfo = new LocalInfo(data);
        leadForm = new LeadForm(data.getAsJsonArray("homes"));
    }

    /**
     * Starts a server on the given port (0 picks a free one).
     */
    public static ApiServer start(int port, Path dataFile) throws IOException {
        ApiServer apiServer = new ApiServer(port, dataFile);
        apiServer.server.start();
        return apiServer;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            JsonObject user = accounts.user(authorization(exchange));
            homeSearch.forUser(user == null ? null : user.get("userId").getAsString());
            JsonObject legacy = legacyApi.answer(path, exchange.getRequestURI().getRawQuery(), authorization(exchange));
            if (path.endsWith("/graphql/") || path.endsWith("/graphql")) {
                JsonObject request = JsonParser.parseString(readBody(exchange)).getAsJsonObject();
                send(exchange, 200, "application/json", new Gson().toJson(graphql(request)).getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("/user/v3/profile")) {
                JsonObject profile = new JsonObject();
                JsonArray result = new JsonArray();
                result.add(accounts.profile(authorization(exchange)));
                profile.add("result", result);
                send(exchange, result.get(0).isJsonNull() ? 401 : 200, "application/json", new Gson().toJson(profile).getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("/local/v4/autocomplete")) {
                send(exchange, 200, "application/json", new Gson().toJson(homeSearch.autocomplete(exchange.getRequestURI())).getBytes(StandardCharsets.UTF_8));
            } else if (alerts.handles(path)) {
                send(exchange, 200, "application/json", new Gson().toJson(alerts.answer(exchange.getRequestMethod(), path,
                        exchange.getRequestHeaders().getFirst("Authorization"), readBody(exchange))).getBytes(StandardCharsets.UTF_8));
            } else if (path.contains("/mortgage/v5/")) {
                JsonObject answer = mortgage.answer(path, exchange.getRequestURI().getRawQuery(), readBody(exchange));
                send(exchange, answer == null ? 404 : 200, "application/json", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("/collab/v1/sync") || path.endsWith("/collab/v1/listings/sync")) {
                sendJson(exchange, boards.sync(path, exchange.getRequestURI().getRawQuery(), authorization(exchange)));
            } else if (path.contains("/collab/v1/boards")) {
                send(exchange, 200, "application/json", new Gson().toJson(boards.answer(exchange.getRequestMethod(), path, authorization(exchange), readBody(exchange))).getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("/user/v3/login")) {
                sendJson(exchange, accounts.login(readJson(exchange)));
            } else if (path.endsWith("/user/v4/create")) {
                sendJson(exchange, accounts.create(readJson(exchange)));
            } else if (path.endsWith("/user/v2/password")) {
                sendJson(exchange, accounts.forgotPassword(readJson(exchange)));
            } else if (path.endsWith("/user/v2/update")) {
                sendJson(exchange, accounts.updateProfile(authorization(exchange), readJson(exchange)));
            } else if (path.endsWith("/rental/v2/resume")) {
                sendJson(exchange, "PUT".equals(exchange.getRequestMethod())
                        ? accounts.updateRentalResume(authorization(exchange), readJson(exchange))
                        : accounts.rentalResume(authorization(exchange)));
            } else if (path.endsWith("/rental/v1/responsive")) {
                sendJson(exchange, accounts.responsive(authorization(exchange), exchange.getRequestURI().getQuery()));
            } else if (path.endsWith("/url/v2/parse")) {
                JsonObject parsed = urlParse.parse(exchange.getRequestURI().getRawQuery());
                send(exchange, parsed == null ? 404 : 200, "application/json", new Gson().toJson(parsed).getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("/local/v1/search") && legacy != null) {
                legacy.add("result", localInfo.search(exchange.getRequestURI().getRawQuery()));
                sendJson(exchange, legacy);
            } else if (legacy != null) {
                send(exchange, 200, "application/json", new Gson().toJson(legacy).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/photos/")) {
                send(exchange, 200, "image/png", photo);
            } else {
                send(exchange, 404, "text/plain", ("No such resource: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject graphql(JsonObject request) {
        String operation = request.get("operationName").getAsString();
        JsonObject variables = request.has("variables") ? request.getAsJsonObject("variables") : new JsonObject();
        JsonObject result = new JsonObject();
        JsonObject answer = new JsonObject();
        switch (operation) {
            case "ForceUpgradeStatus":
                answer.add("forceUpgradeStatus", upgradeStatus(variables));
                break;
            case "ForceUpgradeStatusDebug":
                answer.add("forceUpgradeStatusDebug", upgradeStatus(variables));
                break;
            case "SynchronizeAndroidTokens":
                answer.add("synchronizeAndroidTokens", synchronizeTokens(variables));
                break;
            case "MobileSyncConfigs":
                answer.add("mobileSyncConfigs", mobileSyncConfigs());
                break;
            case "SearchHomesByUrl":
            case "SearchHomesByDetails":
            case "SearchHomesByEncodedHash":
            case "SearchHomesByFreeText":
            case "HomeDetail":
                return searchHomes(operation, variables);
            case "SearchHomeResultCounts":
                answer.add("searchHomesByDetails", homeSearch.homeCounts(HomeSearch.object(variables, "searchDetails")));
                break;
            case "LocationSuggestions":
                answer.add("locationSuggestions", homeSearch.suggestLocations(variables.get("query").getAsString()));
                break;
            case "SavedSearchStatus":
                answer.add("savedSearchStatus", homeSearch.savedSearchStatus(variables.get("url").getAsString()));
                break;
            case "SaveSearch":
                answer.add("saveSearch", homeSearch.saveSearch(HomeSearch.string(variables, "name", null),
                        HomeSearch.string(variables, "url", null), variables.get("searchDetails")));
                break;
            case "DeleteSavedSearch":
                answer.add("deleteSavedSearch", homeSearch.deleteSavedSearch(HomeSearch.string(variables, "url", null),
                        HomeSearch.string(variables, "searchIdentifier", null)));
                break;
            case "SavedSearches":
                answer.add("savedSearches", savedSearches.list());
                break;
            case "SaveSearchBySearchDetails":
                answer.add("saveSearchBySearchDetails", savedSearches.save(HomeSearch.string(variables, "url", null), variables.get("searchDetails")));
                break;
            case "UpdateSaveSearch":
                answer.add("updateSaveSearch", savedSearches.update(HomeSearch.string(variables, "savedSearchId", null),
                        HomeSearch.string(variables, "searchId", null), HomeSearch.string(variables, "title", null),
                        HomeSearch.string(variables, "frequency", null)));
                break;
            case "RemoveSavedSearch":
                answer.add("removeSavedSearch", savedSearches.remove(HomeSearch.string(variables, "url", null),
                        HomeSearch.string(variables, "savedSearchResultId", null)));
                break;
            case "ResetPassword":
                answer.add("resetPassword", accounts.resetPassword(variables.getAsJsonObject("input")));
                break;
            case "LeadForm":
                answer.add("leadForm", leadForm.of(HomeSearch.string(variables, "url", null)));
                break;
            case "SubmitLead":
                answer.add("submitLead", leads.submit(variables.getAsJsonObject("input")));
                break;
            case "MarkNotificationsRead":
                answer.add("markNotificationsRead", homeSearch.markNotificationsRead(variables.getAsJsonArray("ids")));
                break;
            default:
                result.add("errors", errors("Unknown operation " + operation, "UNKNOWN_OPERATION"));
                return result;
        }
        result.add("data", answer);
        return result;
    }

    /**
     * Runs a home search; a search that fails answers null with an error carrying its code
     * (INVALID_LOCATION, LOCATION_TOO_WIDE).
     */
    private JsonObject searchHomes(String operation, JsonObject variables) {
        String field = Character.toLowerCase(operation.charAt(0)) + operation.substring(1);
        JsonObject result = new JsonObject();
        JsonObject answer = new JsonObject();
        try {
            JsonObject found;
            switch (operation) {
                case "SearchHomesByUrl":
                    found = homeSearch.byUrl(variables.get("url").getAsString());
                    break;
                case "SearchHomesByDetails":
                    found = homeSearch.byDetails(HomeSearch.object(variables, "searchDetails"));
                    break;
                case "HomeDetail":
                    found = homeDetail.detail(HomeSearch.string(variables, "url", null), HomeSearch.string(variables, "homeId", null));
                    break;
                case "SearchHomesByEncodedHash":
                    found = homeSearch.byEncodedHash(variables.get("encodedHash").getAsString(),
                            HomeSearch.string(variables, "searchType", "FOR_SALE"), HomeSearch.object(variables, "filters"));
                    break;
                default:
                    found = homeSearch.byFreeText(variables.get("freeText").getAsString(),
                            HomeSearch.string(variables, "searchType", "FOR_SALE"), HomeSearch.object(variables, "filters"));
                    break;
            }
            answer.add(field, found);
        } catch (HomeSearch.SearchException e) {
            answer.add(field, JsonNull.INSTANCE);
            result.add("errors", errors(e.getMessage(), e.code));
        }
        result.add("data", answer);
        return result;
    }

    /** A GraphQL errors list with one error: its message and its code in extensions. */
    private static JsonArray errors(String message, String code) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        JsonObject extensions = new JsonObject();
        extensions.addProperty("code", code);
        error.add("extensions", extensions);
        JsonArray errors = new JsonArray();
        errors.add(error);
        return errors;
    }

    /**
     * No answer (null) while the app is at the latest version. An older app gets an update, with
     * back disabled below the minimum version, and the unsupported-OS messages when the device's
     * OS is older than the latest version needs.
     */
    private JsonElement upgradeStatus(JsonObject variables) {
        JsonObject app = data.getAsJsonObject("app");
        String appVersion = variables.get("appVersion").getAsString();
        if (compareVersions(appVersion, app.get("latestVersion").getAsString()) >= 0) {
            return JsonNull.INSTANCE;
        }
        boolean unsupportedOs = compareVersions(variables.get("osVersion").getAsString(),
                app.get("minimumOsVersion").getAsString()) < 0;
        JsonObject status = new JsonObject();
        status.addProperty("status", unsupportedOs ? "UPDATE_AVAILABLE_WITH_UNSUPPORTED_OS" : "UPDATE_AVAILABLE");
        status.addProperty("backDisabled", compareVersions(appVersion, app.get("minimumVersion").getAsString()) < 0);
        status.addProperty("title", app.get("updateTitle").getAsString());
        status.add("messages", app.get(unsupportedOs ? "unsupportedOsMessages" : "updateMessages"));
        return status;
    }

    /**
     * The mobile profile id is derived from the installation id, so one install keeps one id.
     */
    private static JsonObject synchronizeTokens(JsonObject variables) {
        JsonObject result = new JsonObject();
        String installationId = variables.get("installationId").getAsString();
        boolean success = !installationId.isEmpty() && !variables.get("token").getAsString().isEmpty();
        result.addProperty("success", success);
        if (success) {
            result.addProperty("mpid", "mp-" + Integer.toHexString(installationId.hashCode()));
        }
        return result;
    }

    private JsonObject mobileSyncConfigs() {
        JsonObject heatmaps = data.getAsJsonObject("heatmaps");
        JsonObject configs = new JsonObject();
        configs.add("heatmapDomain", heatmaps.get("domain"));
        configs.add("heatmapLayers", heatmaps.get("layers"));
        return configs;
    }

    /**
     * Compares dotted version numbers part by part; a missing part counts as 0.
     */
    static int compareVersions(String a, String b) {
        String[] left = a.split("\\.");
        String[] right = b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int difference = Integer.compare(versionPart(left, i), versionPart(right, i));
            if (difference != 0) {
                return difference;
            }
        }
        return 0;
    }

    private static int versionPart(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Sends the answer; none (null) means that the request named no signed-in user. */
    private static void sendJson(HttpExchange exchange, JsonObject body) throws IOException {
        send(exchange, body == null ? 401 : 200, "application/json", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject readJson(HttpExchange exchange) throws IOException {
        return JsonParser.parseString(readBody(exchange)).getAsJsonObject();
    }

    private static String authorization(HttpExchange exchange) {
        return exchange.getRequestHeaders().getFirst("Authorization");
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        ApiServer apiServer = start(port, args.length > 1 ? Paths.get(args[1]) : DEFAULT_DATA);
        System.out.println("API server at " + apiServer.url());
    }

    /** The push token that a device registered with this server, or null. */
    public String pushToken(String deviceId) {
        return alerts.pushToken(deviceId);
    }
}
