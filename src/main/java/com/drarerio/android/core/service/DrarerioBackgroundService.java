/*
 * Runs as a started and bound Android service that holds the shared API factory for clients in the
 * same process. A client binds, casts the returned binder to DrarerioBinder, calls getService and
 * then getAPIFactory. The factory is fetched in onCreate, so it is available only once the service
 * has been created.
 */
package com.drarerio.android.core.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.drarerio.javacore.api.DrarerioAPIFactory;

public class DrarerioBackgroundService extends Service {
   private DrarerioAPIFactory apiFactory = null;
   
   /**
    * Gives bound clients direct access to the service object, which works only when client and
    * service share a process.
    */
   public class DrarerioBinder extends Binder {
      public DrarerioBackgroundService getService() {
         // Return this instance of DrarerioBackgroundService so clients can call
         // public methods
         return DrarerioBackgroundService.this;
      }
   }
   
   // This is the object that receives interactions from clients.
   private final IBinder mBinder = new DrarerioBinder();
   
   public void onCreate() {
      apiFactory = DrarerioAPIFactory.getInstance();
   }
   
   @Override
   public int onStartCommand(Intent intent, int flags, int startId) {
      Log.i("DrarerioBackgroundService", "Received start id " + startId + ": " + intent);
      // We want this service to continue running until it is explicitly
      // stopped, so return sticky.
      return START_STICKY;
   }
   
   @Override
   public void onDestroy() {
   }
   
   @Override
   public IBinder onBind(Intent intent) {
      return mBinder;
   }
   
   /**
    * Returns null if called before onCreate has run.
    */
   public DrarerioAPIFactory getAPIFactory() {
      return apiFactory;
   }
}
