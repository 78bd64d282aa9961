/*
 * Owns a private collaboration.db with a boards table keyed by board id and a board_homes table of
 * board id and property id pairs. Saved-listing changes go on to SavedListingManager instead.
 * Every call opens the database through database, which reuses one helper per application context.
 * saveCollaborationData writes a whole sync in one transaction, getBoards and isOnBoard read it
 * back, and clearCollaborationData empties both tables.
 */
package com.drarerio.core.content.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drarerio.core.content.database.BoardContentColumns.BoardColumn;
import com.drarerio.core.content.manager.syncable.SavedListingManager;
import com.drarerio.javacore.model.SearchListingModel;
import com.drarerio.javacore.model.collaboration.BoardModel;
import com.drarerio.javacore.model.collaboration.BoardProperty;
import com.drarerio.javacore.model.collaboration.CollabSyncResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The synced data on the device: the boards with the homes on them (an SQLite database of its own,
 * rows as BoardModel.fromCursor reads them), and the saved listings (through SavedListingManager).
 */
public final class ContentStore {

    private static final String BOARDS = "boards";
    private static final String BOARD_HOMES = "board_homes";
    /**
     * The board_homes column holding a listing's property id, next to the reused board_id column.
     */
    private static final String PROPERTY_ID = "property_id";
    /**
     * One helper for the process, guarded by the class lock in database and rebuilt only when a
     * different application context arrives.
     */
    private static SQLiteOpenHelper helper;
    private static Context helperContext;

    private ContentStore() {
    }

    private static synchronized SQLiteDatabase database(Context context) {
        // Application contexts are compared by identity, so every activity of the same app shares
        // one helper.
        if (helper == null || helperContext != context.getApplicationContext()) {
            helperContext = context.getApplicationContext();
            // Version 1 of the schema, created by onCreate the first time the file is opened.
            helper = new SQLiteOpenHelper(helperContext, "collaboration.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // board_id is UNIQUE, which lets the CONFLICT_REPLACE insert in
                    // saveCollaborationData swap out a board's older row. The dates are TEXT, so
                    // getBoards sorts them as text.
                    db.execSQL("CREATE TABLE " + BOARDS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                            + BoardColumn.BOARD_ID.getColumnName() + " TEXT UNIQUE, " + BoardColumn.COLUMN_TITLE.getColumnName() + " TEXT, "
                            + BoardColumn.COLUMN_IMAGE_URL.getColumnName() + " TEXT, " + BoardColumn.CREATED_DATE.getColumnName() + " TEXT, "
                            + BoardColumn.MODIFIED_DATE.getColumnName() + " TEXT, " + BoardColumn.IS_OWNER.getColumnName() + " INTEGER)");
                    // Has no key or uniqueness, so a pair could appear twice, and
                    // saveCollaborationData deletes a board's pairs before writing them again.
                    db.execSQL("CREATE TABLE " + BOARD_HOMES + " (" + BoardColumn.BOARD_ID.getColumnName() + " TEXT, " + PROPERTY_ID + " TEXT)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        // Opens the file on first use, and a new file gets its tables from onCreate.
        return helper.getWritableDatabase();
    }

    public static void clearCollaborationData(Context context) {
        SQLiteDatabase db = database(context);
        // Empties both tables outside any transaction, and the saved listings are left as they
        // are.
        db.delete(BOARDS, null, null);
        db.delete(BOARD_HOMES, null, null);
    }

    /** Keeps each board of the sync in place of its older row, with the homes on it. */
    public static void saveCollaborationData(Context context, CollabSyncResponse response) {
        SQLiteDatabase db = database(context);
        String boardId = BoardColumn.BOARD_ID.getColumnName() + " = ?";
        // If anything below throws, endTransaction runs without setTransactionSuccessful and rolls
        // back every board of this sync.
        db.beginTransaction();
        try {
            for (BoardModel board : response.getBoards()) {
                ContentValues values = new ContentValues();
                values.put(BoardColumn.BOARD_ID.getColumnName(), board.getId());
                values.put(BoardColumn.COLUMN_TITLE.getColumnName(), board.getTitle());
                values.put(BoardColumn.COLUMN_IMAGE_URL.getColumnName(), board.getPicture());
                values.put(BoardColumn.CREATED_DATE.getColumnName(), board.getCreatedDate());
                values.put(BoardColumn.MODIFIED_DATE.getColumnName(), board.getModifiedDate());
                values.put(BoardColumn.IS_OWNER.getColumnName(), board.isOwner() ? 1 : 0);
                // REPLACE deletes the row with the same board_id and inserts a new one, so its _id
                // changes. Boards missing from this sync stay as they were.
                db.insertWithOnConflict(BOARDS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                // The board's homes are written again from scratch. For example, with A and B
                // stored locally and only B in the sync, the board ends with just B.
                db.delete(BOARD_HOMES, boardId, new String[] {board.getId()});
                // A null property list leaves the board with no homes, since the delete above has
                // already run.
                if (board.getProperties() != null) {
                    for (BoardProperty property : board.getProperties()) {
                        ContentValues home = new ContentValues();
                        home.put(BoardColumn.BOARD_ID.getColumnName(), board.getId());
                        // Stores the listing's property id, the value that isOnBoard matches.
                        home.put(PROPERTY_ID, property.getListing().getPropertyId());
                        db.insert(BOARD_HOMES, null, home);
                    }
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The boards, the most recently changed first, at most limit of them. */
    public static List<BoardModel> getBoards(Context context, int limit) {
        List<BoardModel> boards = new ArrayList<>();
        // The limit becomes SQL LIMIT text, so 0 returns no boards. The modified_date order is
        // text order.
        Cursor cursor = database(context).query(BOARDS, null, null, null, null, null,
                BoardColumn.MODIFIED_DATE.getColumnName() + " DESC", String.valueOf(limit));
        while (cursor.moveToNext()) {
            // BoardModel.fromCursor reads each row, with every column selected.
            boards.add(BoardModel.fromCursor(cursor));
        }
        cursor.close();
        return boards;
    }

    /**
     * True when at least one board_homes row pairs the two ids. A duplicated pair still gives
     * true.
     */
    public static boolean isOnBoard(Context context, String boardId, String propertyId) {
        Cursor cursor = database(context).query(BOARD_HOMES, null, BoardColumn.BOARD_ID.getColumnName() + " = ? AND " + PROPERTY_ID + " = ?",
                new String[] {boardId, propertyId}, null, null, null);
        boolean onBoard = cursor.getCount() > 0;
        cursor.close();
        return onBoard;
    }

    /**
     * Saves each listing with its property id as the typed home id and notifies observers. Each
     * listing that actually changes requests its own sync.
     */
    public static void addSavedListings(Context context, List<SearchListingModel> listings) {
        for (SearchListingModel listing : listings) {
            SavedListingManager.getInstance().add(listing.getPropertyId(), listing, true);
        }
    }

    /**
     * Unsaves each one by property id with notification. A listing that is not saved is skipped by
     * remove without a sync.
     */
    public static void deleteSavedListings(Context context, List<SearchListingModel> listings) {
        for (SearchListingModel listing : listings) {
            SavedListingManager.getInstance().remove(listing.getPropertyId(), true);
        }
    }
}
