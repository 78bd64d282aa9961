/*
 * Write-only holder: each field has a setter and no getter in this class.
 */
package com.drarerio.android.network.api.params;

/**
 * The device, locale and notification settings that a config request sends.
 */
public class ConfigAPIParams {

    /**
     * Strings never set stay null, the push flags false and userId 0.
     */
    private String adId;
    private String os;
    private String deviceModel;
    private String language;
    private String platformId;
    /**
     * Two independent flags, one for homes and one for searches; setting one leaves the other
     * unchanged.
     */
    private boolean pushNotificationHomes;
    private boolean pushNotificationSearches;
    private long userId;

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public void setPushNotificationHomes(boolean pushNotificationHomes) {
        this.pushNotificationHomes = pushNotificationHomes;
    }

    public void setPushNotificationSearches(boolean pushNotificationSearches) {
        this.pushNotificationSearches = pushNotificationSearches;
    }

    /**
     * Stored as a long, so ids beyond int's range are kept whole.
     */
    public void setUserId(long userId) {
        this.userId = userId;
    }
}
