package com.drarerio.android.core.providers;

import android.net.Uri;

/**
 * Used to receive notification that new data is available
 */
public interface IDataObserver {

   /**
    * Called when new data is available
    */
   public void update(Uri uri);
}
