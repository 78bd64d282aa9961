/*
 * Holds a push registration's meta data and session id, both set in the constructor and, with no
 * setters, only read afterwards.
 */
package com.drarerio.javacore.model;

/**
 * The server's answer to a push registration: its status and client id, and the session id.
 */
public class RegisterResponse {

    private MetaDataModel meta;
    private String sessionId;

    public RegisterResponse(MetaDataModel meta, String sessionId) {
        this.meta = meta;
        this.sessionId = sessionId;
    }

    public MetaDataModel getMeta() {
        return meta;
    }

    public String getSessionId() {
        return sessionId;
    }
}
