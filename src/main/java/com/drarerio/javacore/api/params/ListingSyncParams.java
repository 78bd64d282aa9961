/*
 * Holds the starting time of a saved-listing sync as a string, together with the client info;
 * applyDefaults fills in a missing time.
 */
package com.drarerio.javacore.api.params;

import com.drarerio.javacore.common.ClientInfo;

/**
 * What a saved-listing sync asks for: the changes since a time ("yyyy-MM-dd HH:mm:ss Z"), for a
 * client.
 */
public class ListingSyncParams {

    private String lastSyncTime;
    private ClientInfo clientInfo;

    public String getLastSyncTime() {
        return lastSyncTime;
    }

    public void setLastSyncTime(String lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    /** With no time set, every change is asked for. */
    public void applyDefaults() {
        if (lastSyncTime == null) {
            // The epoch in the same "yyyy-MM-dd HH:mm:ss Z" form. Only null is replaced, so an
            // empty string is kept as it is.
            lastSyncTime = "1970-01-01 00:00:00 +0000";
        }
    }

    public ClientInfo getClientInfo() {
        return clientInfo;
    }

    public void setClientInfo(ClientInfo clientInfo) {
        this.clientInfo = clientInfo;
    }
}
