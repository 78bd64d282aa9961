/*
 * Extends the map view to turn touch gestures and zoom-button presses into Messages for a Handler
 * supplied by the hosting screen. Each touch event goes first to the end-of-scroll check, then to
 * a GestureDetector whose callbacks on this class send codes for taps, long presses and double
 * taps, and then to the normal map handling. setZoomControls wires the zoom buttons with a minimum
 * zoom level of 10. Every message is sent from a Timer thread after the filter-search flag in
 * UserPreferences is cleared, and nothing is sent until setHandler has been called.
 */
package com.drarerio.android.core.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ZoomButtonsController;

import com.google.android.maps.MapView;
import com.drarerio.android.core.debug.DrarerioDebug;
import com.drarerio.android.core.preferences.UserPreferences;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Custom view that extends MapView to handle additional gestures
 */
public class CustomMapView  extends MapView implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
   private Handler mHandler = null;
   /**
    * Set by onScroll during a drag and cleared on the finger-up that ends it, so one drag produces
    * one 101 message.
    */
   private boolean isScrolling = false;
   
   /**
    * GestureDetector used for all gestures except scroll & fling
    */
   protected GestureDetector gestureDetector;
   
   private Context context;
   
   /**
    * One timer thread per view, used to send every Handler message asynchronously.
    */
   private Timer timer;
   
   public CustomMapView(Context context, AttributeSet attr) {
       super(context, attr);
       this.context = context;
       gestureDetector=new GestureDetector(context, this);
       timer = new Timer();
   }
   
   public CustomMapView(Context context, AttributeSet attr, int defStyle) {
      super(context, attr, defStyle);
      this.context = context;
      gestureDetector=new GestureDetector(context, this);
      timer = new Timer();
   }

   public CustomMapView(Context context, String apiKey) {
      super(context, apiKey);
      this.context = context;
      gestureDetector=new GestureDetector(context, this);
      timer = new Timer();
   }
   
   public void setZoomControls() {
      DrarerioDebug.log("CustomMapView *** setZoomControls", 2);
      
      this.getZoomButtonsController().setOnZoomListener(new ZoomButtonsController.OnZoomListener() {
         @Override
         public void onVisibilityChanged(boolean visible) {
            // Keeps the zoom-out button disabled whenever the map is at level 10 or below when the
            // buttons appear.
            if (getZoomLevel() > 10) {
               CustomMapView.this.getZoomButtonsController().setZoomOutEnabled(true);
            } else {
               CustomMapView.this.getZoomButtonsController().setZoomOutEnabled(false);
            }
         }
         
         @Override
         public void onZoom(boolean zoomIn) {
            if (zoomIn) {
               DrarerioDebug.log("CustomMapView *** setZoomControls *** onZoom *** zoom in", 2);
               CustomMapView.this.getZoomButtonsController().setZoomOutEnabled(true);
               // Zooming in has no limit check here and re-enables zoom out, since the level will
               // then be above the minimum.
               CustomMapView.this.getController().zoomIn();
               notifyMapActivity(100);
            } else if (getZoomLevel() > 10) {
               DrarerioDebug.log("CustomMapView *** setZoomControls *** onZoom *** zoom out", 2);
               CustomMapView.this.getController().zoomOut();
               notifyMapActivity(100);
               if (getZoomLevel() == 10) {
                  CustomMapView.this.getZoomButtonsController().setZoomOutEnabled(false);
               }
            } else {
               CustomMapView.this.getZoomButtonsController().setZoomOutEnabled(false);
               DrarerioDebug.log("CustomMapView *** setZoomControls *** onZoom *** zoom out exceeds min zoom level", 2);
            }
         }
      });
   }
   
   /**
    * Send events back to the map activity
    */
   public void setHandler(Handler handler) {
      DrarerioDebug.log("CustomMapView *** setHandler", 2);
     mHandler = handler;
  }
   
   @Override
   public boolean onTouchEvent (MotionEvent event) {
      // The finger-up is checked before the detector sees the event, so the flag set by earlier
      // onScroll calls is still true here.
      if (event.getAction() == MotionEvent.ACTION_UP) {
         if (isScrolling) {
            DrarerioDebug.log("CustomMapView *** up and scrolling", 0);
            isScrolling = false;
            notifyMapActivity(101);
         }
      }
      gestureDetector.onTouchEvent(event);
      

      
      // The gesture callbacks' return values are ignored and the map's own handling always runs,
      // so panning and the built-in gestures still work.
      return super.onTouchEvent(event);
 }

   @Override
   public boolean onDoubleTap(MotionEvent e) {
      DrarerioDebug.log("CustomMapView *** onDoubleTapConfirmed", 0);
      // zoom in
      notifyMapActivity(102);
       return false;
   }

   @Override
   public boolean onDoubleTapEvent(MotionEvent e) {
      return false;
   }

   @Override
   public boolean onSingleTapConfirmed(MotionEvent e) {
      DrarerioDebug.log("CustomMapView *** onSingleTapConfirmed", 0);
      // Coordinates are view pixels truncated to int and sent in the Bundle under "x" and "y";
      // onLongPress sends the same pair with code 124.
      int x = (int) e.getX();
      int y = (int) e.getY();

      Bundle b = new Bundle();
      b.putInt("x", x);
      b.putInt("y", y);

      notifyMapActivity(125, b);
      
      return false;
   }

   @Override
   public boolean onDown(MotionEvent e) {
      return false;
   }

   @Override
   public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      return false;
   }

   @Override
   public void onLongPress(MotionEvent e) {
      DrarerioDebug.log("CustomMapView *** onLongPress", 0);
      int x = (int) e.getX();
      int y = (int) e.getY();
      
      Bundle b = new Bundle();
      b.putInt("x", x);
      b.putInt("y", y);
      
      notifyMapActivity(124, b);
   }

   @Override
   public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
      // Only records the drag; the message goes out when the finger lifts in onTouchEvent.
      isScrolling = true;
      return false;
   }

   @Override
   public void onShowPress(MotionEvent e) {
   }

   @Override
   public boolean onSingleTapUp(MotionEvent e) {
      return false;
   }

   private void notifyMapActivity(int what) {
      notifyMapActivity(what, null);
   }
   
   /**
    * With a null Handler the event is dropped without notice. Otherwise a zero-delay TimerTask
    * builds and sends the Message on the timer thread, so touch callbacks return at once and the
    * receiving Handler decides which thread processes it.
    */
   private void notifyMapActivity(final int what, final Bundle bundle) {
      DrarerioDebug.log("*** CustomMapView *** fireMapQuery", 2);
      if (mHandler != null) {
         timer.schedule(new TimerTask(){
            public void run() {
               Message msg = new Message();
               msg.what = what;
               
               if (bundle != null) {
                  msg.setData(bundle);
               }
               
               // Every map gesture or zoom press resets the filter-search flag before the receiver
               // is notified.
               UserPreferences.getInstance(context).setIsFilterSearch(false);
               mHandler.sendMessage(msg);
               DrarerioDebug.log("CustomMapView *** notifyMapActivity via handler", 2);
            }
         }, 0);    
      }
   }
   
}
