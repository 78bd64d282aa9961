package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Part of the API replacement (see ApiServer): the boards of the mobile API (collab/v1/boards),
 * kept while it runs for each signed-in user (named by the Authorization token of its sign-in): a board is
 * created and edited (title, description, picture), gets homes of the data file (and loses them)
 * and invited members. Each answer is the board, in the form BoardModel reads. The sync answers
 * the boards changed since a time (collab/v1/sync) and their homes as saved listings
 * (collab/v1/listings/sync), as CollabSyncService asks.
 */
final class Boards {

    private final LegacyApi legacyApi;
    private final Accounts accounts;
    private final Map<String, List<JsonObject>> boards = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(5000);

    Boards(LegacyApi legacyApi, Accounts accounts) {
        this.legacyApi = legacyApi;
        this.accounts = accounts;
    }

    /** Answers method on path (…/collab/v1/boards[/id[/homes|/members]]) with the form params. */
    JsonObject answer(String method, String path, String authorization, String body) {
        Map<String, String> params = Mortgage.parseQuery(body);
        JsonObject user = accounts.user(authorization);
        if (user == null) {
            throw new IllegalStateException("Sign in to keep boards");
        }
        List<JsonObject> own = boards.computeIfAbsent(user.get("userId").getAsString(), key -> new CopyOnWriteArrayList<>());
        String[] parts = path.substring(path.indexOf("/collab/v1/boards") + "/collab/v1/boards".length()).split("/");
        if (parts.length <= 1 && method.equals("POST")) {
            JsonObject board = new JsonObject();
            JsonObject metadata = new JsonObject();
            metadata.addProperty("id", "b-" + ids.incrementAndGet());
            metadata.addProperty("created", Instant.now().toString());
            metadata.addProperty("is_owner", true);
            metadata.addProperty("total", 0);
            board.add("metadata", metadata);
            board.addProperty("visibility", "private");
            board.add("data", new JsonArray());
            JsonObject members = new JsonObject();
            members.add("data", new JsonArray());
            board.add("users", members);
            own.add(edit(board, params));
            return board;
        }
        JsonObject board = parts.length > 1 ? find(own, parts[1]) : null;
        if (board == null) {
            throw new IllegalArgumentException("No such board: " + path);
        }
        if (parts.length == 2 && method.equals("PUT")) {
            return edit(board, params);
        } else if (parts.length == 3 && parts[2].equals("homes") && method.equals("POST")) {
            JsonObject home = legacyApi.byId(params.get("property_id"));
            if (home == null) {
                throw new IllegalArgumentException("No such home: " + params.get("property_id"));
            }
            JsonArray homes = board.getAsJsonArray("data");
            if (!homes.contains(legacyApi.listing(home))) {
                homes.add(legacyApi.listing(home));
            }
            return touch(board);
        } else if (parts.length == 4 && parts[2].equals("homes") && method.equals("DELETE")) {
            JsonArray homes = board.getAsJsonArray("data");
            for (int i = homes.size() - 1; i >= 0; i--) {
                if (homes.get(i).getAsJsonObject().get("id").getAsString().equals(parts[3])) {
                    homes.remove(i);
                }
            }
            return touch(board);
        } else if (parts.length == 3 && parts[2].equals("members") && method.equals("POST")) {
            JsonObject member = new JsonObject();
            member.addProperty("email_address", params.get("email"));
            member.addProperty("invitation_status", "pending");
            member.addProperty("invitation_key", Integer.toHexString((board.get("metadata") + params.get("email")).hashCode()));
            board.getAsJsonObject("users").getAsJsonArray("data").add(member);
            return touch(board);
        }
        throw new IllegalArgumentException("No such board request: " + method + " " + path);
    }

    /**
     * The signed-in user's boards modified after the query's since (milliseconds; 0 for all), or
     * the homes on them as listings to add (listings/sync, since as "yyyy-MM-dd HH:mm:ss Z").
     */
    JsonObject sync(String path, String query, String authorization) {
        Map<String, String> params = Mortgage.parseQuery(query);
        JsonObject user = accounts.user(authorization);
        if (user == null) {
            throw new IllegalStateException("Sign in to sync boards");
        }
        boolean listings = path.endsWith("/listings/sync");
        Instant since = Instant.ofEpochMilli(0);
        if (listings && params.get("last_sync_time") != null) {
            since = java.time.ZonedDateTime.parse(params.get("last_sync_time"),
                    java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss Z")).toInstant();
        } else if (!listings && params.get("since") != null) {
            since = Instant.ofEpochMilli(Long.parseLong(params.get("since")));
        }
        JsonArray changed = new JsonArray();
        JsonArray homes = new JsonArray();
        for (JsonObject board : boards.getOrDefault(user.get("userId").getAsString(), new CopyOnWriteArrayList<>())) {
            if (Instant.parse(board.getAsJsonObject("metadata").get("modified").getAsString()).isAfter(since)) {
                changed.add(board);
                for (int i = 0; i < board.getAsJsonArray("data").size(); i++) {
                    JsonObject home = board.getAsJsonArray("data").get(i).getAsJsonObject().deepCopy();
                    home.addProperty("action", "add");
                    homes.add(home);
                }
            }
        }
        JsonObject meta = new JsonObject();
        JsonObject status = new JsonObject();
        status.addProperty("code", 0);
        meta.add("_status", status);
        meta.addProperty("time", Instant.now().toString());
        JsonObject answer = new JsonObject();
        answer.add("meta", meta);
        answer.add("listings", homes);
        if (!listings) {
            answer.add("boards", changed);
            answer.add("members", new JsonArray());
        }
        return answer;
    }

    private static JsonObject edit(JsonObject board, Map<String, String> params) {
        if (params.get("title") == null || params.get("title").trim().isEmpty()) {
            throw new IllegalArgumentException("A board needs a title");
        }
        board.addProperty("title", params.get("title"));
        board.addProperty("description", params.getOrDefault("description", ""));
        board.addProperty("picture", params.getOrDefault("picture", ""));
        return touch(board);
    }

    private static JsonObject touch(JsonObject board) {
        JsonObject metadata = board.getAsJsonObject("metadata");
        metadata.addProperty("modified", Instant.now().toString());
        metadata.addProperty("total", board.getAsJsonArray("data").size());
        return board;
    }

    private static JsonObject find(List<JsonObject> own, String id) {
        for (JsonObject board : own) {
            if (board.getAsJsonObject("metadata").get("id").getAsString().equals(id)) {
                return board;
            }
        }
        return null;
    }
}
