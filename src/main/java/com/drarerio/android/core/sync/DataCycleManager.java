/*
 * Decides whether locally stored data must be refreshed by comparing a data cycle key from the
 * server with the last key saved in private shared preferences. isLocalDataStale fetches the
 * server key and remembers it in memory. After the caller has refreshed its data it calls
 * updateDataCycleKey to persist that key, and makeLocalDataStale forces the next check to report
 * stale.
 */
package com.drarerio.android.core.sync;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarerio.javacore.api.DataCycleAPI;
import com.drarerio.javacore.api.DrarerioAPIFactory;
import com.drarerio.javacore.model.MetaDataModel;

import java.io.IOException;
import java.net.URISyntaxException;

import org.json.JSONException;

public class DataCycleManager {
   public static final String DRARERIO_DATA_CYCLE_PREF = "drarerio_datacycle_perf";
   public static final String DRARERIO_DATA_CYCLE_KEY = "drarerio-data-cycle-key";

   private static DataCycleManager instance;

   private Context mContext = null;
   /**
    * Holds the server key seen by the last stale check; it stays 0 until isLocalDataStale sees a
    * differing non-zero key.
    */
   private long mDataCycleKey = 0;

   private DataCycleManager(Context context) {
      mContext = context;
   }

   public static DataCycleManager getInstance(Context context) {
      if (instance == null) {
         instance = new DataCycleManager(context);
      }
      return instance;
   }

   /**
    * Returns false only when the server returns a non-zero key equal to the saved one. Example:
    * saved 5 and server 7 gives true and remembers 7; after updateDataCycleKey saves 7, a server
    * key of 7 gives false. A null model, a key of 0, or any of the caught exceptions all leave the
    * result true.
    */
   public boolean isLocalDataStale() {
      boolean isStale = true;

      DataCycleAPI cycle = (DataCycleAPI) DrarerioAPIFactory.getInstance().getAPICaller(11);
      try {
         MetaDataModel model = cycle.doAPICall();

         if (model != null) {
            long dataKey = model.getDataCycleKey();
            if (dataKey != 0) {
               // Before the first save, the stored value reads as 0, which can never match here
               // because a key of 0 is filtered out above.
               if (dataKey != getDataCycleKey()) {
                  mDataCycleKey = dataKey;
                  isStale = true;
               } else {
                  isStale = false;
               }
            } else {
               isStale = true;
            }
         } else {
            isStale = true;
         }
      } catch (JSONException e) {
         e.printStackTrace();
      } catch (IOException e) {
         e.printStackTrace();
      } catch (URISyntaxException e) {
         e.printStackTrace();
      }
      return isStale;
   }

   public void updateDataCycleKey() {
      // Persists whatever the last check remembered, so it should follow a stale result from
      // isLocalDataStale; without one it writes the initial 0.
      setDataCycleKey(mDataCycleKey);
   }

   public void makeLocalDataStale() {
      // -1 differs from any server key other than -1, so the next check reports stale.
      setDataCycleKey(-1);
   }

   public long getDataCycleKey() {
      SharedPreferences prefs = mContext.getSharedPreferences(DRARERIO_DATA_CYCLE_PREF, Context.MODE_PRIVATE);
      long datacycle = prefs.getLong(DRARERIO_DATA_CYCLE_KEY, 0);
      
      return datacycle;
   }

   public void setDataCycleKey(long key) {
      SharedPreferences prefs = mContext.getSharedPreferences(DRARERIO_DATA_CYCLE_PREF, Context.MODE_PRIVATE);
      SharedPreferences.Editor edit = prefs.edit();
      edit.putLong(DRARERIO_DATA_CYCLE_KEY, key);
      // commit writes synchronously, so the new key is stored before this method returns.
      edit.commit();
   }
}
