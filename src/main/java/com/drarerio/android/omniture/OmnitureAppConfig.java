/*
 * Supplies the analytics base configuration with fixed values: the channel label, debug turned
 * off, and four string resource ids for the search-result views, all passed once through the
 * superclass constructor.
 */
package com.drarerio.android.omniture;

import com.drarerio.android.R;
import com.drarerio.android.core.analytics.OmnitureConfig;

public class OmnitureAppConfig extends OmnitureConfig
{

   private static String channel = "AndroidApp";
   private static boolean isDebug = false;

   private static int bbStrId = R.string.omniture_srp_bbox;
   private static int mapStrId = R.string.omniture_srp_map;
   private static int listStrId = R.string.omniture_srp_list;
   private static int cityStateStrId = R.string.omniture_srp_city_state_zip;

   public OmnitureAppConfig()
   {
      super(channel, isDebug, bbStrId, mapStrId, listStrId, cityStateStrId);

   }
}
