/*
 * Trims the text and maps null or "null" (checked after trimming, case-sensitive) to null: "  a "
 * gives "a", while "NULL" stays "NULL".
 */
package com.drarerio.javacore.util;

/**
 * Cleans a text value read from the API: surrounding white space goes, and the text "null" that
 * JSON's optString gives for a JSON null counts as no value.
 */
public final class StringSanitizer {

    public static String sanitize(String text) {
        if (text == null || "null".equals(text.trim())) {
            return null;
        }
        return text.trim();
    }

    private StringSanitizer() {
    }
}
