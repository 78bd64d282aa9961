/*
 * Immutable bundle of an update offer: its status, whether back is blocked, a title and messages.
 * It is Serializable, so the list passed in must be a serializable implementation, such as
 * ArrayList, at run time.
 */
package com.drarerio.android.network.api.models;

import java.io.Serializable;
import java.util.List;

/**
 * What the update screen shows; with back disabled the user cannot go on without updating.
 */
public class UpdateInfoModel implements Serializable {

    private final UpdateStatus status;
    private final boolean backDisabled;
    private final String title;
    private final List<UpdateMessage> messages;

    public UpdateInfoModel(UpdateStatus status, boolean backDisabled, String title, List<UpdateMessage> messages) {
        this.status = status;
        this.backDisabled = backDisabled;
        this.title = title;
        // The list is stored as given, so later changes by the caller show through getMessages.
        this.messages = messages;
    }

    public UpdateStatus getStatus() {
        return status;
    }

    public boolean isBackDisabled() {
        return backDisabled;
    }

    public String getTitle() {
        return title;
    }

    public List<UpdateMessage> getMessages() {
        return messages;
    }
}
