/*
 * Posted with the field's text and a token start; when run it finds the first comma at or after
 * start and, if that text is still the field's current Editable, checks the trimmed token against
 * the platform email pattern, removing the comma and inserting a chip at start on a match.
 */
package com.drarerio.android.ui;

import android.text.Spannable;
import android.util.Patterns;

/**
 * Turns the recipient typed from a position up to its comma into a chip (named by the email's
 * part before the @), or shows the field's error when it is no email address.
 */
class SpanUpdateRunnable implements Runnable {

    private final RecipientEditText editText;
    private final Spannable spannable;
    private final int start;

    SpanUpdateRunnable(RecipientEditText editText, Spannable spannable, int start) {
        this.editText = editText;
        this.spannable = spannable;
        this.start = start;
    }

    @Override
    public void run() {
        final String text = spannable.toString();
        final int comma = text.indexOf(',', start);
        if (comma < 0 || spannable != editText.getEditableText()) {
            return;
        }
        final String email = text.substring(start, comma).trim();
        if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            editText.getEditableText().delete(comma, Math.min(text.length(), comma + 1));
            editText.insertChip(start, email, email.substring(0, email.indexOf('@')));
        } else if (email.length() > 0) {
            editText.showInvalidEmailError();
        }
    }
}
