package com.drarerio.android;

import android.app.Application;
import android.content.res.Resources;

import com.drarerio.core.CoreApplication;
import com.drarerio.core.user.UserManager;

/**
 * The app's Application: sets up the signed-in user and answers the device questions that the
 * screens ask.
 */
public class DrarerioApplication extends CoreApplication {

    public static DrarerioApplication getInstance() {
        return (DrarerioApplication) CoreApplication.getInstance();
    }

    public static DrarerioApplication instance() {
        return getInstance();
    }

    public static Application S() {
        return getInstance();
    }

    public static boolean isTablet(Resources resources) {
        return resources.getBoolean(com.drarerio.core.R.bool.isTablet);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        UserManager.init(this);
    }
}
