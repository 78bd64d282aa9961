/*
 * Collects board messages in order and shows them all at once as one long toast, one per line,
 * then empties the list.
 */
package com.drarerio.android.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of the board panel (what was saved where), kept while the panel is open and shown
 * together once it closes.
 */
final class CollabMessageHandler {

    private final List<String> messages = new ArrayList<>();

    void addMessage(String message) {
        messages.add(message);
    }

    void clearMessages() {
        messages.clear();
    }

    /**
     * Lets a caller skip the toast, since showMessages on an empty list would show a blank one.
     */
    boolean hasMessages() {
        return !messages.isEmpty();
    }

    void showMessages(Context context) {
        Toast.makeText(context, TextUtils.join("\n", messages), Toast.LENGTH_LONG).show();
        // Emptied after showing so the same messages never appear twice.
        messages.clear();
    }
}
