/*
 * Builds and shows a rating prompt dialog from a layout the caller supplies, which must contain
 * the title, icon, message and three button views looked up by id. The yes button opens the app's
 * store page. The maybe button resets a stored launch counter to 0, and the no button stores a
 * flag to stop showing the prompt. Both of these write to a preferences file whose name and keys
 * come from string resources, and every button then dismisses the dialog. The instance context
 * accessors are separate from the static method, which uses only its argument.
 */
package com.drarerio.android.view.core.api7;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AppRater {
	private final static String APP_PNAME = "com.drarerio.android";
	private final static String APP_TITLE = "Drarerio Real Estate Search";
	private final static int DAYS_UNTIL_PROMPT = 5;
	private final static int LAUNCHES_UNTIL_PROMPT = 8;
	private static SharedPreferences prefs;
	private static SharedPreferences.Editor editor;
	private Context mContext = null;

	public static void appRaterCheck(Context mContext, LinearLayout customLayout, String customTitle) {
	}


	public static void generateCustomDialog(final Context mContext, LinearLayout customLayout, String customTitle) {
		
		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(customLayout);
		dialog.setCancelable(true);
		// Only the first back-key event (repeat count 0) dismisses the dialog, and returning false
		// still lets the dialog's default key handling run.
		dialog.setOnKeyListener(new Dialog.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
					dialog.dismiss();
				}
				return false;
			}             
		});
		
		TextView text = (TextView) dialog.findViewById(R.id.custom_title);
		// A null title falls back to the app_rater_head string resource.
		if (customTitle != null) {
			text.setText(customTitle);
		}
		else {
			text.setText(mContext.getResources().getString(R.string.app_rater_head));
		}

		ImageView imgIcon = (ImageView) dialog.findViewById(R.id.custom_title_image);
		imgIcon.setImageResource(R.drawable.ic_general_circle_arrow);

		// The message view is found in customLayout directly, which is the same view tree the
		// dialog shows after setContentView.
		TextView message = (TextView) customLayout.findViewById(R.id.custom_results);
		message.setText(mContext.getResources().getString(R.string.app_rater_deck));

		Button yesButton = (Button) dialog.findViewById(R.id.yes_btn);
		yesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds a market-scheme URI from the package name so that an app handling that
				// scheme can open this app's details page.
				mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME)));
				dialog.dismiss();
			}
		});
		
		Button maybeButton = (Button) dialog.findViewById(R.id.maybe_btn);
		maybeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mode 0 opens the private preferences file, and commit writes synchronously
				// before the dialog closes.
				SharedPreferences prefs = mContext.getSharedPreferences(
						mContext.getResources().getString(R.string.app_rater_pref_name), 0);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putLong(mContext.getResources().getString(R.string.app_rater_pref_value_launch_counter), 0);
				editor.commit();

				dialog.dismiss();
			}
		});
		
		Button noButton = (Button) dialog.findViewById(R.id.no_btn);
		noButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences prefs = mContext.getSharedPreferences(
						mContext.getResources().getString(R.string.app_rater_pref_name), 0);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean(mContext.getResources().getString(R.string.app_rater_pref_value_dont_show), true);
				editor.commit();
				dialog.dismiss();
			}
		});
		
		dialog.show();        
	}
	
	public void setContext(Context mContext) {
		this.mContext = mContext;
		
	}
	
	public Context getContext() {
		return this.mContext;
	}
}
