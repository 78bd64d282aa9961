/*
 * Maps each board field to its SQLite column name. ContentStore builds its boards table from these
 * names and writes its rows with them, and reuses board_id in its board_homes table. Renaming one
 * changes the schema and what BoardModel.fromCursor must find.
 */
package com.drarerio.core.content.database;

/**
 * The columns of a board row, as BoardModel.fromCursor reads them.
 */
public final class BoardContentColumns {

    public enum BoardColumn {
        BOARD_ID("board_id"),
        COLUMN_TITLE("title"),
        COLUMN_IMAGE_URL("image_url"),
        CREATED_DATE("created_date"),
        MODIFIED_DATE("modified_date"),
        IS_OWNER("is_owner");

        private final String columnName;

        BoardColumn(String columnName) {
            this.columnName = columnName;
        }

        public String getColumnName() {
            return columnName;
        }
    }

    private BoardContentColumns() {
    }
}
