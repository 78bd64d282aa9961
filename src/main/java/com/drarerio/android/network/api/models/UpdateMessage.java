/*
 * An immutable message and title, Serializable so that UpdateInfoModel's message list can be
 * serialized.
 */
package com.drarerio.android.network.api.models;

import java.io.Serializable;

/**
 * One titled paragraph of the update screen.
 */
public class UpdateMessage implements Serializable {

    private final String message;
    private final String title;

    /**
     * The constructor takes the message first and the title second.
     */
    public UpdateMessage(String message, String title) {
        this.message = message;
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }
}
