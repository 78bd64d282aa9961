/*
 * Sends itself as an action through Analytics.builder, using the page and action fields it
 * inherits from TrackingEvent; its constructor is package-private.
 */
package com.drarerio.core.analytics;

/**
 * An event of an action taken, sent through Analytics.
 */
public class ActionTrackingEvent extends TrackingEvent {

    ActionTrackingEvent(String siteSection, String page, String subPage) {
        super(siteSection, page, subPage);
    }

    public void send() {
        Analytics.builder().page(siteSection, page, subPage).element(action, trackingCode).trackAction();
    }
}
