/*
 * Tries each ISO 8601 pattern in turn with a strict, UTC-based SimpleDateFormat and returns the
 * first time that parses.
 */
package com.drarerio.javacore.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Parses ISO 8601 times such as "2026-12-14T10:15:30Z", "2026-12-14T10:15:30.250+01:00" or
 * "2026-12-14".
 */
public final class IsoDateParser {

    /**
     * Order matters: parse(String) accepts a matching prefix, so the date-only pattern must stay
     * last or it would take full times and drop the hours.
     */
    private static final String[] FORMATS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mmXXX",
            "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"};

    /**
     * Returns null when the text is in none of the forms; a time without a zone is in UTC.
     */
    public static Date parse(String text) {
        for (String format : FORMATS) {
            SimpleDateFormat parser = new SimpleDateFormat(format, Locale.US);
            parser.setTimeZone(TimeZone.getTimeZone("UTC"));
            parser.setLenient(false);
            try {
                // A null text throws NullPointerException at trim(); a new strict formatter is
                // made for every try.
                return parser.parse(text.trim());
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    private IsoDateParser() {
    }
}
