/*
 * Receives floor plans with a contact-agent section builder, a footer and a full-list flag to
 * render, plus a header with its description and total floor plan count.
 */
package com.drarerio.android.module.floorplans.builder;

import com.drarerio.android.view.helper.pdp.contactagent.presenter.ContactAgentSectionBuilder;

import java.util.List;

public interface FloorPlanBuilderView {

    void addFloorPlans(List floorPlans, ContactAgentSectionBuilder contactAgentSectionBuilder, String floorPlanFooter, boolean isShowFullFloorPlans);

    void addHeader(String headerDescription, int totalFloorPlans);
}
