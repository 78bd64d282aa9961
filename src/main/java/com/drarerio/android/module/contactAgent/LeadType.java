/*
 * The two kinds of lead, scheduling a tour or requesting information, each exposing its string key
 * through getType.
 */
package com.drarerio.android.module.contactAgent;

public enum LeadType {
    SCHEDULE_TOUR_LEAD_TYPE("scheduleTour"),
    REQUEST_INFO_LEAD_TYPE("requestInfo");

    public final String getType() {
        return type;
    }

    private LeadType(String type) {
        this.type = type;
    }

    private final String type;
}
