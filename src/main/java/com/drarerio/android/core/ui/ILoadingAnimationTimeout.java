/*
 * Callback LoadingAnimation fires when a timed loading display is not dismissed before its
 * timeout.
 */
package com.drarerio.android.core.ui;

public interface ILoadingAnimationTimeout {
   /**
    * Called when the timeout has occured
    * 
    * This call will execute on the timer's thread
    */
   public void onLoadingTimeout();
}
