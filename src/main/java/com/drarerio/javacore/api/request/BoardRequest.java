/*
 * Builds the Volley requests for board changes: static factories pick the HTTP method, path and
 * form fields, and the private constructor prefixes the mobile API base URL. Each request sends
 * the user's bearer token from ProfileRequest.authHeaders. It parses the JSON answer into a
 * BoardModel on Volley's worker thread and hands it to the listener. Errors, auth failures
 * included, take Volley's default path to the error listener.
 */
package com.drarerio.javacore.api.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.drarerio.javacore.api.params.BoardPostParams;
import com.drarerio.javacore.model.collaboration.BoardModel;

import config.DebugFlags;


import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request of the mobile API's boards (collab/v1/boards) for the signed-in user (its token):
 * create or edit a board, add a home to it or remove one, invite a member. Answers with the board as it is then.
 */
public class BoardRequest extends Request<BoardModel> {

    private static final String BOARDS = "collab/v1/boards";

    /**
     * Form fields that Volley encodes into the body; removeHome passes an empty map.
     */
    private final Map<String, String> params;
    private final Response.Listener<BoardModel> listener;

    private BoardRequest(int method, String path, Map<String, String> params, Response.Listener<BoardModel> listener,
            Response.ErrorListener errorListener) {
        super(method, DebugFlags.MOBILE_API_URL + path, errorListener);
        this.params = params;
        this.listener = listener;
    }

    /**
     * A null description or picture is sent as "", so the form always carries all three fields. A
     * null value in the map would fail when Volley form-encodes it.
     */
    private static Map<String, String> board(BoardPostParams board) {
        Map<String, String> params = new HashMap<>();
        params.put("title", board.getTitle());
        params.put("description", board.getDescription() == null ? "" : board.getDescription());
        params.put("picture", board.getPicture() == null ? "" : board.getPicture());
        return params;
    }

    public static BoardRequest create(BoardPostParams board, Response.Listener<BoardModel> listener, Response.ErrorListener errorListener) {
        return new BoardRequest(Method.POST, BOARDS, board(board), listener, errorListener);
    }

    public static BoardRequest edit(String boardId, BoardPostParams board, Response.Listener<BoardModel> listener,
            Response.ErrorListener errorListener) {
        // Example: edit("7", ...) sends a PUT to the base URL plus "collab/v1/boards/7".
        return new BoardRequest(Method.PUT, BOARDS + "/" + boardId, board(board), listener, errorListener);
    }

    public static BoardRequest addHome(String boardId, String propertyId, Response.Listener<BoardModel> listener,
            Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();
        params.put("property_id", propertyId);
        return new BoardRequest(Method.POST, BOARDS + "/" + boardId + "/homes", params, listener, errorListener);
    }

    public static BoardRequest removeHome(String boardId, String propertyId, Response.Listener<BoardModel> listener,
            Response.ErrorListener errorListener) {
        // The home to remove is named in the path rather than in a form field, so the map is
        // empty.
        return new BoardRequest(Method.DELETE, BOARDS + "/" + boardId + "/homes/" + propertyId, new HashMap<String, String>(), listener,
                errorListener);
    }

    public static BoardRequest invite(String boardId, String email, Response.Listener<BoardModel> listener,
            Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        return new BoardRequest(Method.POST, BOARDS + "/" + boardId + "/members", params, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() {
        // The token is read at send time, so the one current then is used; with no token, no
        // Authorization header is sent.
        return ProfileRequest.authHeaders();
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Response<BoardModel> parseNetworkResponse(NetworkResponse response) {
        try {
            JSONObject board = new JSONObject(new String(response.data, StandardCharsets.UTF_8));
            // A body that is not a JSON object ends as a ParseError for the error listener and
            // never reaches the listener.
            return Response.success(new BoardModel(board, DebugFlags.MOBILE_API_URL), HttpHeaderParser.parseCacheHeaders(response));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(BoardModel board) {
        listener.onResponse(board);
    }
}
