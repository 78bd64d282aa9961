package com.torraro.mobile.eprizemobilesdk;

import com.squareup.otto.Bus;

/**
 * Stand-in for the eprize SDK's event bus holder (the SDK is not served): one Otto bus for the
 * SDK's events.
 */
public final class BusProvider {

    private static final Bus BUS = new Bus();

    public static Bus getInstance() {
        return BUS;
    }

    private BusProvider() {
    }
}
