/*
 * Places in the app where a contact-agent request can start, each carrying a location string
 * returned by getLocation, such as PDP giving "pdp".
 */
package com.drarerio.android.module.contactAgent;

public enum ContactAgentSource {
    PROPERTY_CARD("propertyCard"),
    PDP("pdp"),
    PDP_FLOOR_PLAN_UNIT("pdpFloorPlanUnit"),
    PDP_MEDIA_GALLERY("pdpMediaGallery"),
    PDP_FLOOR_PLAN_GALLERY("pdpFloorPlanGallery");

    public final String getLocation() {
        return location;
    }

    private ContactAgentSource(String l) {
        location = l;
    }

    private final String location;
}
