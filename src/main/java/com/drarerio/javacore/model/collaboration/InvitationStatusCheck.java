/*
 * Contract for reading an invitation from a JSON string and judging from an HTTP status whether it
 * was accepted.
 */
package com.drarerio.javacore.model.collaboration;

/**
 * An invitation to a board: read from the server's JSON, and whether the server's answer to it
 * (an HTTP status) means it was accepted.
 */
public interface InvitationStatusCheck {

    void loadFromJson(String json);

    boolean isInvitationAccepted(int invitedResult);
}
