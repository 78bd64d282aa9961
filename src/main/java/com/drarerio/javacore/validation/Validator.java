/*
 * Static checks for form input; null input fails both.
 */
package com.drarerio.javacore.validation;

import java.util.regex.Pattern;

/**
 * Checks of what a user types in the account forms.
 */
public final class Validator {

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    public static boolean isValidEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    /** True when the text has from min to max characters. */
    public static boolean isLengthInRange(String text, int min, int max) {
        // Both bounds are inclusive; length() counts UTF-16 units.
        return text != null && text.length() >= min && text.length() <= max;
    }

    private Validator() {
    }
}
