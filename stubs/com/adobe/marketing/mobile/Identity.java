// Stand-in for the Adobe Experience SDK v1 (com.adobe.marketing.mobile; its aar does not build here):
// extensions register, tracking calls are written to the log, no data leaves the device.
package com.adobe.marketing.mobile;

import java.util.UUID;

/** The Identity extension: the Experience Cloud id, made once a run. */
public final class Identity {
    /**
     * A new id is made on each run, unlike the SDK, which keeps the Experience Cloud id across
     * launches of the app.
     */
    private static final String ID = UUID.randomUUID().toString();

    private Identity() {
    }

    public static void registerExtension() throws InvalidInitException {
    }

    public static void getExperienceCloudId(AdobeCallback<String> callback) {
        callback.call(ID);
    }
}
