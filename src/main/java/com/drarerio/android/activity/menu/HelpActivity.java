/*
 * Shows a help screen with a version and build line, a WebView that loads the help page, and a
 * header logo that returns to DrarerioActivity. onCreate reports the screen to AnalyticsManager
 * and onDestroy reports its end, so the two calls bracket the activity's life. The launching
 * intent's extras are kept in intentBundle and forwarded to every screen opened from the logo or
 * the options menu. Each menu choice first logs a click through doOmnitureClickTrack, which
 * depends on the pageName that onCreate sets.
 */
package com.drarerio.android.activity.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarerio.android.R;
import com.drarerio.android.activity.DrarerioActivity;
import com.drarerio.android.activity.DrarerioActivityHelper;
import com.drarerio.android.activity.filter.FilterActivity;
import com.drarerio.android.activity.mytrulia.MyDrarerioActivity;
import com.drarerio.android.activity.user.LoginActivity;
import com.drarerio.android.core.analytics.AnalyticsManager;
import com.drarerio.android.core.analytics.Omniture;
import com.drarerio.android.core.analytics.OmnitureConfig;
import com.drarerio.android.core.constant.DrarerioBundle;
import com.drarerio.android.core.device.DrarerioDevice;
import com.drarerio.android.core.mytrulia.auth.DrarerioAccountUtils;
import com.drarerio.android.network.DrarerioNetwork;
import com.drarerio.android.omniture.OmnitureAppConfig;

public class HelpActivity extends Activity
{

	/**
	 * Passed to every AnalyticsManager.getInstance and Omniture call, so all tracking from this
	 * screen uses one configuration object.
	 */
	private OmnitureConfig omnitureConfig = new OmnitureAppConfig();

	/**
	 * Extras of the launching intent, never null once onCreate has run; the My Drarerio branch
	 * writes the user name and id into this same bundle, so those keys are also forwarded on every
	 * later launch.
	 */
	private Bundle intentBundle;

	/**
	 * Set from a string resource in onCreate; doOmnitureClickTrack skips tracking while it is
	 * null.
	 */
	private String pageName;

	private View alertLayout;

	private WebView mWebView;

	private LayoutInflater li;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.page_help);

		TextView versionBuild = (TextView) findViewById(R.id.version_build);

		// Index 0 is the version name and index 1 the code, so a name of 2.1 and code 45 give
		// "Version 2.1 Build 45"; on null the view keeps the text from the layout.
		String[] pInfo = DrarerioDevice.getVersionNameAndCode(getApplicationContext());
		if (pInfo != null)
			versionBuild.setText("Version " + pInfo[0] + " Build " + pInfo[1]);

		//omniture stuff starts here
		pageName = getResources().getString(R.string.omniture_help);

		// onActivityCreated runs before the page view is tracked and is paired with
		// onActivityDestroyed in onDestroy.
		final AnalyticsManager omnitureManager = AnalyticsManager.getInstance(getApplication(),omnitureConfig);
		omnitureManager.onActivityCreated();
		AnalyticsManager.getInstance(getApplication(),omnitureConfig).trackPageView(pageName);
		//ends here

		li = getLayoutInflater();

		alertLayout = li.inflate(R.layout.toast_no_results, (ViewGroup) findViewById(R.id.toast_layout_root));

		//get intent variables
		final Intent intent = getIntent();
		intentBundle = intent.getExtras();
		// An activity started without extras gets an empty bundle, so the later putExtras,
		// putString and putInt calls never meet null.
		if (intentBundle == null)
		{
			intentBundle = new Bundle();
		}

		//set title and other header stuff
		TextView title_field = (TextView) findViewById(R.id.header_title);
		title_field.setText(R.string.help);

		mWebView = (WebView) findViewById(R.id.webview);
		// The address comes from the help_url resource passed through DrarerioNetwork.pageUrl
		// rather than from the intent.
		mWebView.loadUrl(DrarerioNetwork.pageUrl(getResources().getString(R.string.help_url)));
		// Gives the web view focus so key and trackball navigation go to the page.
		mWebView.requestFocus(View.FOCUS_DOWN);

		DrarerioActivityHelper.addVersionNumber(getApplicationContext(), findViewById(R.id.debug_row));

		//go to Main screen when Drarerio logo is hit
		ImageView logoButton = (ImageView) findViewById(R.id.header_logo);
		logoButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// The logo goes to DrarerioActivity carrying the same extras this screen received.
				Intent filterIntent = new Intent(getApplicationContext(), DrarerioActivity.class);

				//pass intent variables
				if (intentBundle == null)
				{
					intentBundle = new Bundle();
				}
				filterIntent.putExtras(intentBundle);

				// Brings an existing DrarerioActivity in the task to the front instead of stacking
				// a new one.
				filterIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(filterIntent);

			}
		});


	}

	//handle onDestroy calls
	@Override
	protected void onDestroy()
	{
		final AnalyticsManager omnitureManager = AnalyticsManager.getInstance(getApplication(),omnitureConfig);
		omnitureManager.onActivityDestroyed();

		// Analytics are told of the destruction before the framework tears the activity down.
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		// Both menu screens inflate the same base_menu; returning true lets the menu be shown.
		inflater.inflate(R.menu.base_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{

		// Each handled item logs a click, then opens its screen and returns true to mark the
		// selection consumed; unknown ids return false so the system can handle them.
		switch (item.getItemId())
		{
			/// The option to take you to the scan Activity
			case R.id.scan_qr_code:
			{
				doOmnitureClickTrack(getResources().getString(R.string.omniture_element_qrcode));

				Intent sci = new Intent(getApplicationContext(), ScanActivity.class);
				sci.putExtras(intentBundle);
				sci.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(sci);

				return true;
			}
			/// The option to take you to the filter activity
			case R.id.menu_search:
			{
				doOmnitureClickTrack(getResources().getString(R.string.omniture_element_search));

				Intent si = new Intent(getApplicationContext(), FilterActivity.class);
				si.putExtras(intentBundle);
				si.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(si);

				return true;
			}
			/// My Drarerio goes to the My Drarerio Activity, or to the login page if the user is not signed in
			case R.id.menu_my_drarerio:
				// The click is tracked before the login check, so it is logged whichever screen
				// opens.
				doOmnitureClickTrack(getResources().getString(R.string.omniture_element_mytrulia));

				//if the user is logged in go to the MyDrarerioActivity
				if (DrarerioAccountUtils.getInstance(getApplicationContext()).isLoggedIn())
				{
					Intent listViewIntent = new Intent(getApplicationContext(), MyDrarerioActivity.class);
					// The user name and id are read fresh from DrarerioAccountUtils on each
					// selection and overwrite any earlier values in the bundle.
					intentBundle.putString(DrarerioBundle.USER_NAME, DrarerioAccountUtils.getInstance(getApplicationContext()).getUserName());
					intentBundle.putInt(DrarerioBundle.USER_ID, DrarerioAccountUtils.getInstance(getApplicationContext()).getUserId());
					listViewIntent.putExtras(intentBundle);
					listViewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(listViewIntent);
				}
				else
				//if the user isn't logged in go to the LoginPage activity
				{
					Intent li = new Intent(getApplicationContext(), LoginActivity.class);
					li.putExtras(intentBundle);
					li.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(li);
				}

				return true;
			/// The option to take you to the Feedback page
			case R.id.menu_feedback:
				doOmnitureClickTrack(getResources().getString(R.string.omniture_element_feedback));

				DrarerioActivityHelper.startWebActivity(this, R.id.menu_feedback);

				return true;
			/// The option to take you to the Help page
			case R.id.menu_help:
			{
				doOmnitureClickTrack(getResources().getString(R.string.omniture_element_help));

				// Choosing help here starts another HelpActivity with the same extras.
				Intent hi = new Intent(getApplicationContext(), HelpActivity.class);
				hi.putExtras(intentBundle);
				hi.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(hi);

				return true;
			}

			// About/Copyrights/Privacy Policy/Terms
			case R.id.menu_about:
				doOmnitureClickTrack(getResources().getString(R.string.omniture_element_about));

				DrarerioActivityHelper.startWebActivity(this, R.id.menu_about);

				return true;

			case R.id.menu_copyrights:
				doOmnitureClickTrack(getResources().getString(R.string.omniture_element_copyrights));
				DrarerioActivityHelper.startWebActivity(this, R.id.menu_copyrights);
				return true;

			case R.id.menu_privacy_policy:
				doOmnitureClickTrack(getResources().getString(R.string.omniture_element_privacy));
				DrarerioActivityHelper.startWebActivity(this, R.id.menu_privacy_policy);
				return true;

			case R.id.menu_terms:
				doOmnitureClickTrack(getResources().getString(R.string.omniture_element_tos));
				DrarerioActivityHelper.startWebActivity(this, R.id.menu_terms);
				return true;

			default:

				return false;

		}
	}

	/**
	 * Builds the click name as the menu module string, a pipe and the element name, e.g. "Menu"
	 * and "Search" give "Menu|Search", and sends it with pageName; nothing is sent if either value
	 * is null.
	 */
	public void doOmnitureClickTrack(String menuName)
	{
		if (pageName != null && menuName != null)
		{
			String clickName = getResources().getString(R.string.omniture_module_menu) + "|" + menuName;
			Omniture.doOmnitureGenericClick(getApplication(),omnitureConfig,pageName,clickName);
		}
	}

}
