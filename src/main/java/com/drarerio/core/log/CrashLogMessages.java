/*
 * Formats "what in where (Class)" with a trailing newline, where Class is the context's simple
 * class name, without its package.
 */
package com.drarerio.core.log;

import android.content.Context;

/**
 * The text logged with a caught crash: what happened, where, and on which screen.
 */
public final class CrashLogMessages {

    public static String buildMessage(Context context, String what, String where) {
        return what + " in " + where + " (" + context.getClass().getSimpleName() + ")\n";
    }

    private CrashLogMessages() {
    }
}
