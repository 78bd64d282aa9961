/*
 * Describes the kinds of uri that a provider answers and turns each into SQL: a kind's base path
 * names a whole table, and each further path segment supplies a value for the next key column.
 * keyedPaths feeds the UriMatcher; keys, where and whereArgs turn a matched uri into the clause
 * and arguments of a query, update or delete. The caller's placeholders come first and the key
 * placeholders after, in the same order as the arguments.
 */
package com.drarerio.android.core.content.record;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

/**
 * The kinds of uri that a provider answers. Each kind is a path under the provider's authority
 * that names all the rows of a table, and, with keys as its next segments, the rows whose key
 * columns hold those keys.
 */
public final class ContentEntry {

    private ContentEntry() {
    }

    /**
     * One kind of uri: its authority, table, path and the columns that its keys select (null when
     * it takes no key); a column with a "?" is a condition of its own, such as "time < ?".
     */
    public static class Factory {
        public final String authority;
        public final String table;
        public final String path;
        /**
         * Split on commas without trimming, so any space after a comma stays part of the next
         * column's text.
         */
        public final String keyColumn;
        /**
         * Only the first key segment is matched as digits.
         */
        private final boolean numericKey;
        private final Function<String, ContentRecord> parser;

        public Factory(String authority, String table, String path, String keyColumn, boolean numericKey,
                Function<String, ContentRecord> parser) {
            this.authority = authority;
            this.table = table;
            this.path = path;
            this.keyColumn = keyColumn;
            this.numericKey = numericKey;
            this.parser = parser;
        }

        /**
         * The paths that name the rows of a key, for a UriMatcher: one more segment for each key
         * column (the key columns are separated by commas).
         */
        public String[] keyedPaths() {
            String[] columns = keyColumns();
            String[] paths = new String[columns.length];
            String keyed = path;
            for (int i = 0; i < columns.length; i++) {
                keyed += i == 0 && numericKey ? "/#" : "/*";
                paths[i] = keyed;
            }
            return paths;
        }

        private String[] keyColumns() {
            return keyColumn == null ? new String[0] : keyColumn.split(",");
        }

        /** The keys of a uri of this kind, none when it names all the rows. */
        public List<String> keys(Uri uri) {
            int depth = Uri.parse("content://" + authority + "/" + path).getPathSegments().size();
            List<String> segments = uri.getPathSegments();
            return segments.subList(Math.min(depth, segments.size()), segments.size());
        }

        /** The caller's where clause, narrowed to the uri's keys. */
        public String where(Uri uri, String where) {
            String[] columns = keyColumns();
            StringBuilder clause = new StringBuilder(where == null || where.isEmpty() ? "" : "(" + where + ")");
            for (int i = 0; i < keys(uri).size(); i++) {
                // Example: the caller clause "time < ?" on fences/named/abc becomes "(time < ?)
                // AND name = ?"; a key column that already holds "?" is appended as written. For a
                // uri the matcher accepted, keys never outnumber columns, since keyedPaths adds
                // one segment per column.
                clause.append(clause.length() == 0 ? "" : " AND ").append(columns[i])
                        .append(columns[i].contains("?") ? "" : " = ?");
            }
            return clause.length() == 0 ? null : clause.toString();
        }

        /** The caller's where arguments, followed by the uri's keys. */
        public String[] whereArgs(Uri uri, String[] whereArgs) {
            List<String> args = new ArrayList<>();
            if (whereArgs != null) {
                args.addAll(Arrays.asList(whereArgs));
            }
            args.addAll(keys(uri));
            // Caller arguments come first to line up with their placeholders ahead of the key
            // ones; when there is nothing to add, the caller's own array, null or empty, is
            // returned.
            return args.isEmpty() ? whereArgs : args.toArray(new String[0]);
        }

        /** The record that a uri of this kind names; null when this kind is not parsed. */
        public ContentRecord parse(Uri uri) {
            List<String> keys = keys(uri);
            // Only the first key reaches the parser.
            return parser == null || keys.isEmpty() ? null : parser.apply(keys.get(0));
        }
    }

    /**
     * A kind of uri of the syncable providers; {@link #pattern()} is what a provider registers.
     */
    public static class Pattern extends Factory {

        public Pattern(String authority, String table, String path, String keyColumn, boolean numericKey,
                Function<String, ContentRecord> parser) {
            super(authority, table, path, keyColumn, numericKey, parser);
        }

        public Pattern pattern() {
            // Returns this same object; Pattern adds nothing else to Factory.
            return this;
        }
    }
}
