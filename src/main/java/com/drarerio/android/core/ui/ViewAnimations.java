/*
 * Loads view animations from resource ids and applies them to ImageViews, using one shared
 * instance that keeps the Context passed when it was first created.
 */
package com.drarerio.android.core.ui;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class ViewAnimations {
   private static ViewAnimations singleton = null;
   private Context mContext = null;
   
   private ViewAnimations(Context context) {
      mContext = context;
   }

   /**
    * Later calls ignore their context argument and return the first instance.
    */
   public static ViewAnimations getInstance(Context context) {
      if (singleton == null) {
         singleton = new ViewAnimations(context);
      }
      return singleton;
   }
   
   /**
    * Start an animation
    */
   public void startAnimation(ImageView animate, int animationResource) {
      Animation animation = AnimationUtils.loadAnimation(mContext, animationResource);
      animate.startAnimation(animation);
   }
   
   /**
    * Unlike startAnimation, this attaches the animation to the view without starting it now.
    */
   public void setAnimation(ImageView animate, int animationResource) {
      Animation animation = AnimationUtils.loadAnimation(mContext, animationResource);
      animate.setAnimation(animation);
   }
}
