// Stand-in for Play services' WearableListenerService: while it runs, the data layer stand-in
// (see Wearable) hands it every data item that a node puts, as Play services would.
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class WearableListenerService extends Service implements DataApi.DataListener {

    @Override
    public void onCreate() {
        super.onCreate();
        Wearable.LAYER.addService(this);
    }

    @Override
    public void onDestroy() {
        Wearable.LAYER.removeService(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
    }

    public void onMessageReceived(MessageEvent messageEvent) {
    }
}
