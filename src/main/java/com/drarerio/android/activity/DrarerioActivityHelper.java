/*
 * Static UI helpers shared by activities. They show a message in a caller-supplied toast view,
 * hide the debug version text, pick an index type, and open DrarerioWebActivity. startWebActivity
 * maps a menu item id through three parallel lookups that recognise the same four menu ids. Each
 * lookup falls back to its feedback resource for any other id, so all three always agree on which
 * page is opened.
 */
package com.drarerio.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.drarerio.android.R;
import com.drarerio.android.core.constant.DrarerioBundle;
import com.drarerio.android.core.preferences.UserPreferences;

public class DrarerioActivityHelper {

   /**
    * Null or empty messages show nothing. The view must contain R.id.text; it is reused as the
    * toast's view, shown at the bottom and raised 120 pixels.
    */
   public static void generateResultsDialog(Context context, View v, String message) {
      if (message != null && !"".equals(message)) {
         TextView text = (TextView) v.findViewById(R.id.text);
         text.setText(message);
         Toast toast = new Toast(context);
         toast.setGravity(Gravity.BOTTOM, 0, 120);
         toast.setDuration(Toast.LENGTH_SHORT);
         toast.setView(v);
         toast.show();
      }
   }

   public static void generateNoResultsDialog(Context context, View v) {
      // Same toast as generateResultsDialog, using the no-results string.
      String message = context.getResources().getString(R.string.srp_no_results);
      generateResultsDialog(context, v, message);
   }

   public static void addVersionNumber(Context c, View v) {
      // Only hides the debug text view inside v; nothing is written to it.
      TextView versionNumber = (TextView)v.findViewById(R.id.debug_text);

      versionNumber.setVisibility(View.GONE);
   }

   /**
    * Get Index type: the UserPreferences IndexType if set, otherwise the bundle's index type if
    * present, otherwise \"For Sale\".
    */
   static String getIndexType(Context context, Bundle intentBundle) {
      String indexType = "For Sale"; // default
      // A stored preference wins even when the bundle has an index type; a bundle key mapped to
      // null returns null.
      if (UserPreferences.getInstance(context).getLastIndexType() != null) {
         indexType = UserPreferences.getInstance(context).getLastIndexType();
      } else {
         if (intentBundle != null) {
            if (intentBundle.containsKey(DrarerioBundle.INDEX_TYPE)) {
               indexType = intentBundle.getString(DrarerioBundle.INDEX_TYPE);
            }
         }
      }
      return indexType;
   }
   
   /**
    * Used to start our web activity
    */
   public static void startWebActivity(Context context, int id) {
      // Passes resource ids, not strings, under the three extra keys; the receiving activity
      // resolves them. Example: R.id.menu_terms sends R.string.terms, R.string.terms_url and
      // R.string.omniture_terms.
      Intent i = new Intent(context, DrarerioWebActivity.class);
      int titleId = getTitleResId(id);
      int urlId = getUrlResId(id);
      int analyticsId = getAnalyticsResId(id);
      
      i.putExtra("com.drarerio.android.DrarerioBaseActivity.title", titleId);
      i.putExtra("com.drarerio.android.DrarerioBaseActivity.url", urlId);
      i.putExtra("com.drarerio.android.DrarerioBaseActivity.analytics", analyticsId);
      context.startActivity(i);
   }
   
   private static int getTitleResId(int id) {
      // Any id other than the four menu items gets the feedback title.
      int title = R.string.feedback;
      
      switch (id) {
         case R.id.menu_about:
            title = R.string.about;
            break;
         case R.id.menu_copyrights:
            title = R.string.copyrights;
            break;
         case R.id.menu_privacy_policy:
            title = R.string.privacy_policy;
            break;
         case R.id.menu_terms:
            title = R.string.terms;
            break;
         default:
            break;
      }
      
      return title;
   }
   
   private static int getUrlResId(int id) {
      // Same fallback as getTitleResId: unknown ids open the feedback URL.
      int urlid = R.string.feedback_url;
      
      switch (id) {
         case R.id.menu_about:
            urlid = R.string.about_url;
            break;
         case R.id.menu_copyrights:
            urlid = R.string.copyright_url;
            break;
         case R.id.menu_privacy_policy:
            urlid = R.string.privacy_policy_url;
            break;
         case R.id.menu_terms:
            urlid = R.string.terms_url;
            break;
         default:
            break;
      }
      
      return urlid;      
   }
   
   private static int getAnalyticsResId(int id) {
      // Same fallback: unknown ids report the feedback analytics name.
      int analyticsId = R.string.omniture_feedback;
      
      switch (id) {
         case R.id.menu_about:
            analyticsId = R.string.omniture_about;
            break;
         case R.id.menu_copyrights:
            analyticsId = R.string.omniture_copyright;
            break;
         case R.id.menu_privacy_policy:
            analyticsId = R.string.omniture_privacy;
            break;
         case R.id.menu_terms:
            analyticsId = R.string.omniture_terms;
            break;
         default:
            break;
      }
      
      return analyticsId;             
   }
}
