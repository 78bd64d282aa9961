// Stand-in for the Adobe Experience SDK v1 (com.adobe.marketing.mobile; its aar does not build here):
// extensions register, tracking calls are written to the log, no data leaves the device.
package com.adobe.marketing.mobile;

/** The UserProfile extension. */
public final class UserProfile {
    private UserProfile() {
    }

    /**
     * The call does nothing here, while the SDK's registers the UserProfile extension with
     * MobileCore.
     */
    public static void registerExtension() throws InvalidInitException {
    }
}
