/*
 * Holds one load of boards together with a status code that says whether they extend or replace
 * the boards shown.
 */
package com.drarerio.android.loader;

import com.drarerio.javacore.model.collaboration.BoardModel;

import java.util.List;

/**
 * The boards that a BoardLoader loaded, with how to show them: STATUS_MORE adds them to those
 * shown, any other status replaces them.
 */
public class BoardLoadResult {

    /**
     * The loader in this package always reports STATUS_ALL; STATUS_MORE is for callers that page
     * in more boards.
     */
    public static final int STATUS_ALL = 0;
    public static final int STATUS_MORE = 1;

    private final int status;
    /**
     * Kept as the list that was passed in; the class makes no copy.
     */
    private final List<BoardModel> boards;

    public BoardLoadResult(int status, List<BoardModel> boards) {
        this.status = status;
        this.boards = boards;
    }

    public int getStatus() {
        return status;
    }

    public List<BoardModel> getBoards() {
        return boards;
    }
}
