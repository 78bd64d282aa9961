/*
 * Two lead form layouts, standalone or embedded, each holding a fixed string key.
 */
package com.drarerio.android.module.contactAgent;

public enum LeadFormType {

    STANDALONE_LEAD_FORM("standaloneLeadForm"),
    EMBEDDED_LEAD_FORM("embeddedLeadForm");

    private LeadFormType(String type) {
        this.type = type;
    }

    private final String type;
}
