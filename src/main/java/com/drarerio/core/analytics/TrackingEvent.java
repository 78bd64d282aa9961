/*
 * Holds an event's page parts, which are fixed when the event is built, and its action and
 * tracking code, which callers set later. action returns the event so calls can chain, while
 * setTrackingCode returns nothing. The constructor is package-private, so only classes in this
 * package make events.
 */
package com.drarerio.core.analytics;

/**
 * An analytics event being built: its page, the action taken and the campaign's tracking code.
 */
public abstract class TrackingEvent {

    protected final String siteSection;
    protected final String page;
    protected final String subPage;
    protected String action;
    protected String trackingCode;

    TrackingEvent(String siteSection, String page, String subPage) {
        this.siteSection = siteSection;
        this.page = page;
        this.subPage = subPage;
    }

    public TrackingEvent action(String action) {
        this.action = action;
        return this;
    }

    public void setTrackingCode(String trackingCode) {
        this.trackingCode = trackingCode;
    }
}
