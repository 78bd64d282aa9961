/*
 * Application class for the wear module. Once the base context is attached it installs MultiDex.
 * On creation it records an analytics screen, sets a service registry built from the app
 * configuration, and starts push registration from resources.
 */
package com.drarerio.android;

import android.content.Context;
import androidx.multidex.MultiDex;

import appconfig.AppConfig;
import com.drarerio.core.PushRegistrar;
import com.drarerio.core.analytics.AnalyticsTracker;
import com.drarerio.core.service.ServiceRegistry;

public class DrarerioWearApplication extends CoreApplication {

  // region internal methods

  @Override
  public void onCreate() {
    super.onCreate();
    AnalyticsTracker.getInstance(this).trackScreen("For Sale");
    ServiceRegistry.setInstance(new ServiceRegistry(AppConfig.getInstance()));
    PushRegistrar.init(getResources());
  }

  @Override
  protected void attachBaseContext(final Context context) {
    super.attachBaseContext(context);
    // MultiDex is installed in attachBaseContext so that secondary dex classes can load before
    // onCreate runs.
    MultiDex.install(this);
  }

  // endregion

}
