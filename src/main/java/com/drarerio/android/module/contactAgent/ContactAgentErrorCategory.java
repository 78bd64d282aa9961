/*
 * Categories of contact-agent errors, each tied to a fixed string key read through getCategory;
 * for example SERVER_ERROR yields "serverError".
 */
package com.drarerio.android.module.contactAgent;

public enum ContactAgentErrorCategory {
    NETWORK("network"),
    AUTHENTICATION("authentication"),
    VALIDATION("validation"),
    SERVER_ERROR("serverError"),
    UNKNOWN("unknown");

    public final String getCategory() {
        return category;
    }

    private ContactAgentErrorCategory(String c) {
        category = c;
    }

    private final String category;
}
