/*
 * Signs a user in and routes them on from one screen. A submit tap is validated in onClick, then
 * handed as a message to loginViewHandler. That handler copies the email and password into fields
 * and calls doLogin, which runs the API call on a Timer thread through the bound background
 * service. The response is wrapped in a GUIUpdater and posted to guiHandler, so updateGUI runs
 * back on the main thread. updateGUI stores the account, requests sync, then either returns
 * RESULT_OK with intentBundle or opens MyDrarerioActivity. The connection fields and intentBundle
 * are shared by these steps.
 */
package com.drarerio.android.activity.user;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.drarerio.android.R;
import com.drarerio.android.activity.DrarerioActivity;
import com.drarerio.android.activity.DrarerioActivityHelper;
import com.drarerio.android.activity.filter.FilterActivity;
import com.drarerio.android.activity.menu.HelpActivity;
import com.drarerio.android.activity.menu.ScanActivity;
import com.drarerio.android.activity.mytrulia.MyDrarerioActivity;
import com.drarerio.android.core.analytics.AnalyticsManager;
import com.drarerio.android.core.analytics.Omniture;
import com.drarerio.android.core.analytics.OmnitureConfig;
import com.drarerio.android.core.constant.DrarerioBundle;
import com.drarerio.android.core.debug.DrarerioDebug;
import com.drarerio.android.core.device.DrarerioDevice;
import com.drarerio.android.core.mytrulia.auth.DrarerioAccountUtils;
import com.drarerio.android.core.mytrulia.mgr.SavedListingsManager;
import com.drarerio.android.core.mytrulia.mgr.SavedSearchHistoryManager;
import com.drarerio.android.core.service.DrarerioBackgroundService;
import com.drarerio.android.core.ui.LoadingAnimation;
import com.drarerio.android.omniture.OmnitureAppConfig;
import com.drarerio.javacore.api.ParameterException;
import com.drarerio.javacore.api.UserAPIParams;
import com.drarerio.javacore.api.UserLoginAPI;
import com.drarerio.javacore.model.UserResponseModel;
import com.drarerio.javacore.utils.ValidateCore;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * Login screen. When an account is already logged in it only forwards to MyDrarerioActivity and
 * never sets its own layout. Otherwise it validates email and password, runs the login call on a
 * Timer thread and posts the result back to the main thread. Flags in the starting intent decide
 * whether a successful login returns a result to the caller or opens MyDrarerioActivity.
 */
public class LoginActivity extends Activity implements View.OnClickListener {
	/**
	 * display the GUI messages.
	 */
	private LayoutInflater inflater;
	/**
	 * Toast layout inflated once in onCreate and passed to every results dialog shown from this
	 * screen.
	 */
	private View alertLayout;
	/**
	 * Buttons.
	 */
	private Button submitBtn, cancelBtn;
	/**
	 * The whole table acts as the register button; onClick matches it by the id register_submit.
	 */
	private TableLayout registerTable;
	/**
	 * TextViews.
	 */
	private TextView forgotView;
	/**
	 * Layouts.
	 */
	private LinearLayout progressBar;
	/**
	 * Omniture Elements
	 */
	private OmnitureConfig omnitureConfig = new OmnitureAppConfig();
	/**
	 * Set only when the login layout is shown; while it is null, doOmnitureClickTrack records
	 * nothing, so menu taps in the logged-in path go untracked.
	 */
	private String pageName;

	/**
	 * LoadingAnimation.
	 */
	private LoadingAnimation loadingAnim;
	
	/**
	 * Action constants.
	 */
	public static final int ACTION_LOGIN = 900201;

	/**
	 * Filled in asynchronously by mConnection after bindService; the login task reads it on the
	 * timer thread to reach the API factory.
	 */
	private DrarerioBackgroundService backgroundService = null;
	/**
	 * onDestroy calls unbindService only while this is true.
	 */
	private boolean mIsBoundToService = false;

	/**
	 * Receives the binding requested in onCreate and keeps backgroundService and mIsBoundToService
	 * in step with it.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder binder) {
			// The cast succeeds only when the service hands back its own DrarerioBinder.
			backgroundService = ((DrarerioBackgroundService.DrarerioBinder) binder).getService();
			mIsBoundToService = true;
		}

		public void onServiceDisconnected(ComponentName className) {
			// Both fields are cleared together, so onDestroy will then skip unbindService.
			mIsBoundToService = false;
			backgroundService = null;
		}
	};

	/**
	 * Looked up on first use in updateGUI rather than in onCreate.
	 */
	private TextView errorView;
	/**
	 * Extras of the starting intent, replaced by an empty bundle in onCreate when there are none;
	 * forwarded to the next screens and returned to the caller as the result.
	 */
	private Bundle intentBundle = null;

	// data
	private String userEmail;
	/**
	 * Stays null in the logged-in path, where no layout is set.
	 */
	private EditText userEmailView;
	/**
	 * Holds the value handleMessage copied from the message before calling doLogin; onClick reads
	 * the field into a local of the same name.
	 */
	private String password;
	private EditText passwordView;
	private String userName;
	private int userId;
	private String userSearches;

	/**
	 * onCreate sets at most one of these four flags, and updateGUI uses it to choose the result it
	 * returns.
	 */
	private boolean userSearchAdd = false;
	private boolean userSearchRemove = false;
	private boolean userFavoriteAdd = false;
	private boolean userFavoriteRemove = false;

	/**
	 * Written on the timer thread; the main thread reads the copy held by GUIUpdater instead.
	 */
	private UserResponseModel loginResult;

	/**
	 * A new Timer and task are created on each online doLogin call.
	 */
	private Timer timer;
	private TimerTask timertask;

	/**
	 * Created while the activity is constructed on the main thread, so runnables posted from the
	 * timer thread run on the main thread.
	 */
	private Handler guiHandler = new Handler();

	/**
	 * Either forwards a logged-in user straight on, or builds the login form and reads the
	 * caller's intent flags.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		DrarerioDebug.log("onCreate", 1);
		super.onCreate(savedInstanceState);

		// requestWindowFeature must come before setContentView, which only runs later in the
		// logged-out branch.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		AnalyticsManager.getInstance(getApplication(), omnitureConfig).onActivityCreated();

		// make sure background service is running
		Intent serviceIntent = new Intent(this, DrarerioBackgroundService.class);
		// BIND_AUTO_CREATE starts the service if needed; the binder arrives later through
		// mConnection, not during this call.
		bindService(serviceIntent, mConnection, BIND_AUTO_CREATE);

		/**
		 * Load in bundle if it exists.
		 */
		Intent intent = getIntent();
		intentBundle = intent.getExtras();
		// getExtras gives null when the intent carries no extras; the empty bundle lets the later
		// containsKey and put calls run without null checks.
		if (intentBundle == null) {
			intentBundle = new Bundle();
		} // end if

		/**
		 * Setup toasts.
		 */
		inflater = getLayoutInflater();
		alertLayout = inflater.inflate(R.layout.toast_no_results, (ViewGroup) findViewById(R.id.toast_layout_root));

		// Logged-in path: account id and name are added to the extras and passed on.
		if (DrarerioAccountUtils.getInstance(getApplicationContext()).isLoggedIn()) {
			DrarerioDebug.log("onCreate *** isLoggedIn", 3);
			this.userId = DrarerioAccountUtils.getInstance(getApplicationContext()).getUserId();
			this.userName = DrarerioAccountUtils.getInstance(getApplicationContext()).getUserName();
			DrarerioDebug.log("Is Logged In", 1);
			Intent myIntent = new Intent(getApplicationContext(), MyDrarerioActivity.class);
			intentBundle.putString(DrarerioBundle.USER_NAME, this.userName);
			intentBundle.putInt(DrarerioBundle.USER_ID, this.userId);
			myIntent.putExtras(intentBundle);
			// No layout is set in this branch, so the findViewById calls that follow in onCreate
			// return null.
			startActivity(myIntent);
		} else {
			setContentView(R.layout.page_login);

			TextView titleView = (TextView) findViewById(R.id.header_title);
			titleView.setText(R.string.login_title);

			// Setup Buttons.
			submitBtn = (Button) findViewById(R.id.login_submit);
			submitBtn.setOnClickListener(this);

			cancelBtn = (Button) findViewById(R.id.cancel_submit);
			cancelBtn.setOnClickListener(this);

			registerTable = (TableLayout) findViewById(R.id.register_submit);
			registerTable.setOnClickListener(this);

			forgotView = (TextView) findViewById(R.id.forgot_password);
			forgotView.setOnClickListener(this);
		
			/**
			 * Setup Layouts
			 */
			progressBar = (LinearLayout) findViewById(R.id.progress);
			// The same animation is shown by handleMessage and dismissed by doLogin when offline,
			// by GUIUpdater on failure, and by updateGUI.
			loadingAnim = new LoadingAnimation(progressBar, guiHandler);

			pageName = getResources().getString(R.string.omniture_login);
			AnalyticsManager.getInstance(getApplication(), omnitureConfig).trackPageView(pageName);

			// Intent add a Search
			if (intentBundle.containsKey(DrarerioBundle.USER_SEARCH_ADD)
					&& intentBundle.getInt(DrarerioBundle.USER_SEARCH_ADD) == 1) {
				DrarerioDebug.log("LoginActivity *** Add Search", 1);
				userSearchAdd = true;
			} else if (intentBundle.containsKey(DrarerioBundle.USER_SEARCH_REMOVE)
					&& intentBundle.getInt(DrarerioBundle.USER_SEARCH_REMOVE) == 1) {
				DrarerioDebug.log("LoginActivity *** Remove Search", 1);
				userSearchRemove = true;
			} else if (intentBundle.containsKey(DrarerioBundle.USER_FAVORITE_ADD)
					&& intentBundle.getInt(DrarerioBundle.USER_FAVORITE_ADD) == 1) {
				DrarerioDebug.log("LoginActivity *** Add Favorite", 1);
				userFavoriteAdd = true;
			} else if (intentBundle.containsKey(DrarerioBundle.USER_FAVORITE_REMOVE)
					&& intentBundle.getInt(DrarerioBundle.USER_FAVORITE_REMOVE) == 1) {
				DrarerioDebug.log("LoginActivity *** Remove Favorite", 1);
				userFavoriteRemove = true;
			}

			// Fills the debug row of the login layout with the version number.
			DrarerioActivityHelper.addVersionNumber(getApplicationContext(), findViewById(R.id.debug_row));
		} // isLoggedIn()

		/**
		 * Connect the header logo back to the start page.
		 */
		ImageView logoButton = (ImageView) findViewById(R.id.header_logo);
		// The logo exists only when the login layout was set, so it is null in the logged-in path.
		if (logoButton != null) {
			logoButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Returns to the start screen, carrying the same extras this screen received.
					Intent startFilterIntent = new Intent(getApplicationContext(), DrarerioActivity.class);
					if (intentBundle == null) {
						intentBundle = new Bundle();
					}
					startFilterIntent.putExtras(intentBundle);
					// REORDER_TO_FRONT brings an existing DrarerioActivity forward instead of
					// stacking a new one.
					startFilterIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(startFilterIntent);
				}
			});
		} else {
			DrarerioDebug.log("LoginActivity *** logoButton is null", 1);
		}

		// Looked up after both branches; they are null when the user was already logged in.
		userEmailView = (EditText) findViewById(R.id.email);
		passwordView = (EditText) findViewById(R.id.password);

	} // End onCreate
	
	/**
	 * Submit runs four checks in order: email empty, email format, password empty, password
	 * validity. The first failure shows a dialog and focuses that field, so an empty password with
	 * a bad email reports only the email.
	 */
	public void onClick(View view) {

		/**
		 * Only table rows, text views and buttons are expected here.
		 */
		if (view instanceof TableLayout) {
			((TableLayout)view).getId();
		} else if (view instanceof TextView) {
			((TextView)view).getId();
		} else {
			((Button)view).getId();
		}
		
		/**
		 * Act on button's event.
		 */
		if (view.getId() == R.id.login_submit){
			DrarerioDebug.log("Submit", 1);
			
			// Locals that shadow the userEmail and password fields; the fields are set later by
			// handleMessage.
			String userEmail = userEmailView.getText().toString();
			String password = passwordView.getText().toString();

			if (userEmail == null || ("").equals(userEmail)) {
				DrarerioActivityHelper.generateResultsDialog(getApplicationContext(), alertLayout,
						getResources().getString(R.string.my_drarerio_missing_data));
				userEmailView.requestFocus();
			} else {

				if (!ValidateCore.isValidEmailAddress(userEmail)) {
					DrarerioActivityHelper.generateResultsDialog(getApplicationContext(), alertLayout,
							getResources().getString(R.string.my_drarerio_bad_email));
					userEmailView.requestFocus();
				} else {

					if (password == null || ("").equals(password)) {
						DrarerioActivityHelper.generateResultsDialog(getApplicationContext(), alertLayout,
								getResources().getString(R.string.my_drarerio_missing_data));
						passwordView.requestFocus();
					} else {
						// 5 and 15 are passed to ValidateCore.isValidPassword as the password
						// bounds.
						if (!ValidateCore.isValidPassword(password, 5, 15)) {
							DrarerioActivityHelper.generateResultsDialog(getApplicationContext(), alertLayout,
									getResources().getString(R.string.my_drarerio_bad_password));
							passwordView.requestFocus();
						} else {
							DrarerioDebug.log("login scheduled", 1);
							// Sent through loginViewHandler rather than calling doLogin directly,
							// so the login starts after this click handler returns.
							Message msg = new Message();
							msg.what = LoginActivity.ACTION_LOGIN;
							Bundle data = new Bundle();
							data.putString(DrarerioBundle.USER_EMAIL, userEmail);
							data.putString(DrarerioBundle.PASSWORD, password);
							msg.setData(data);

							loginViewHandler.sendMessage(msg);
						}
					}
				}
			}
		} else if (view.getId() == R.id.register_submit) {
			DrarerioDebug.log("Register", 1);

			Intent startIntent = new Intent(getApplicationContext(), RegistrationActivity.class);

			if (intentBundle == null) {
				intentBundle = new Bundle();
			}
			// Copies the search-add value from the original intent into the bundle forwarded to
			// registration.
			if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(DrarerioBundle.USER_SEARCH_ADD)) {
				DrarerioDebug.log("Send to registration *** Saving Search", 1);
				intentBundle.putInt(DrarerioBundle.USER_SEARCH_ADD, getIntent().getExtras().getInt(
						DrarerioBundle.USER_SEARCH_ADD));
			}
			startIntent.putExtras(intentBundle);
			// FORWARD_RESULT passes registration's result to whoever started this activity for a
			// result, which matters because this activity finishes right after.
			startIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
			startActivity(startIntent);
			finish();

		} else if (view.getId() == R.id.cancel_submit) {
			DrarerioDebug.log("Cancel", 1);
			finish();
		} else if (view.getId() == R.id.forgot_password) {
			DrarerioDebug.log("Forgot Password", 1);

			// This activity stays open, so backing out of the forgot-password screen returns here.
			Intent startIntent = new Intent(getApplicationContext(), ForgotPasswordActivity.class);

			if (intentBundle == null) {
				intentBundle = new Bundle();
			}
			startIntent.putExtras(intentBundle);
			startActivity(startIntent);

		} // end if
	} // end onClick

	/**
	 * Only REGISTER_REQUEST_CODE is handled: it returns RESULT_OK with intentBundle and finishes.
	 * Other request codes are ignored.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		DrarerioDebug.log("onActivityResult *** resultCode = " + resultCode, 1);

		switch (requestCode) {

			// registration request
			case DrarerioActivity.REGISTER_REQUEST_CODE:
				DrarerioDebug.log("onActivityResult *** REGISTER_REQUEST_CODE", 1);

				Intent returnIntent = new Intent();

				if (intentBundle == null) {
					intentBundle = new Bundle();
				}
				
				// The key is checked in the returned data, but the value copied comes from this
				// activity's starting intent.
				if (data.getExtras() != null && data.getExtras().containsKey(DrarerioBundle.USER_SEARCH_ADD)) {
					intentBundle.putInt(DrarerioBundle.USER_SEARCH_ADD, getIntent().getExtras().getInt(
							DrarerioBundle.USER_SEARCH_ADD));
				}
				
				returnIntent.putExtras(intentBundle);
				setResult(RESULT_OK, returnIntent);
				finish();
	
				break;
				
			default:
				break;

		}

	} // end onActivityResult

	protected void onDestroy() {
		// Analytics is told before super; the unbind happens only while a binding is recorded.
		AnalyticsManager.getInstance(getApplication(), omnitureConfig).onActivityDestroyed();
		super.onDestroy();
		if (mIsBoundToService) {
			unbindService(mConnection);
		}
	}
	
	protected void onPause() {
		DrarerioDebug.log("onPause", 1);
		super.onPause();
	}

	protected void onResume() {
		DrarerioDebug.log("onResume", 1);
		super.onResume();
	}

	/**
	 * Merges the extras into the saved state so they can be restored with it.
	 */
	public void onSaveInstanceState(Bundle savedInstanceState) {
		if (intentBundle != null) {
			savedInstanceState.putAll(intentBundle);
		}
		super.onSaveInstanceState(savedInstanceState);
	}

	/**
	 * The restored bundle also holds what super.onSaveInstanceState saved, since both were written
	 * into the same bundle.
	 */
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		if (intentBundle != null) {
			intentBundle = savedInstanceState;
		}
		super.onRestoreInstanceState(savedInstanceState);
		if (userEmailView != null) {
			userEmailView.requestFocus();
		}
	}

	/**
	 * Hands the current extras to the next instance across a configuration change.
	 */
	public Object onRetainNonConfigurationInstance() {
		return intentBundle;
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.base_menu, menu);
		return true;
	}

	/**
	 * Each handled item records a click first, then opens its screen and returns true; unknown
	 * items fall through to false.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.scan_qr_code:
			doOmnitureClickTrack(getResources().getString(R.string.omniture_element_qrcode));
			Intent sci = new Intent(getApplicationContext(), ScanActivity.class);
			sci.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(sci);
			return true;
		case R.id.menu_search:
			/**
			 * Track when the tap occurs.
			 */
			doOmnitureClickTrack(getResources().getString(R.string.omniture_element_search));
			Intent si = new Intent(getApplicationContext(), FilterActivity.class);
			startActivity(si);
			return true;
		case R.id.menu_my_drarerio:
			doOmnitureClickTrack(getResources().getString(R.string.omniture_element_mytrulia));
			// Login state is re-checked at tap time, so the menu opens either the account screen
			// or another login screen.
			if (DrarerioAccountUtils.getInstance(getApplicationContext()).isLoggedIn()) {
				Intent listViewIntent = new Intent(getApplicationContext(), MyDrarerioActivity.class);
				// A fresh local bundle that shadows the intentBundle field; only the id and name
				// go to the account screen.
				Bundle intentBundle = new Bundle();
				intentBundle.putString(DrarerioBundle.USER_NAME, DrarerioAccountUtils.getInstance(getApplicationContext())
						.getUserName());
				intentBundle.putInt(DrarerioBundle.USER_ID, DrarerioAccountUtils.getInstance(getApplicationContext())
						.getUserId());
				listViewIntent.putExtras(intentBundle);
				listViewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(listViewIntent);
			} else {
				Intent li = new Intent(getApplicationContext(), LoginActivity.class);
				li.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(li);
			}
			return true;
		case R.id.menu_feedback:
			doOmnitureClickTrack(getResources().getString(R.string.omniture_element_feedback));
			DrarerioActivityHelper.startWebActivity(this, R.id.menu_feedback);
			return true;	
		case R.id.menu_help:
			doOmnitureClickTrack(getResources().getString(R.string.omniture_element_help));
			Intent hi = new Intent(getApplicationContext(), HelpActivity.class);
			hi.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(hi);
			return true;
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
			break;

		}
		return false;
	}

	/**
	 * Tracks a menu click on the current page.
	 * 
	 * @param element the menu element name
	 */
	public void doOmnitureClickTrack(String element) {
		// Needs both a page name and an element name. For example, a menu module string M and
		// element E give the module "M|E".
		if ( this.pageName != null && element != null ) {
			String module = getResources().getString(R.string.omniture_module_menu) + "|" + element;
			Omniture.doOmnitureGenericClick(getApplication(), omnitureConfig, this.pageName, module);
		}
	}
	
	/**
	 * Runs one login attempt and dismisses the loading animation when the device is offline.
	 */
	private void doLogin(final String userEmail, final String password) {
		DrarerioDebug.log("doLogin", 0);

		if (!DrarerioDevice.isOnline(getApplicationContext())) {
			DrarerioDebug.log("offline error", 1);
			DrarerioActivityHelper.generateResultsDialog(getApplicationContext(), alertLayout,
					getResources().getString(R.string.srp_search_error));

			loadingAnim.dismissLoading();

		} else {
			// start get results process via a timed thread
			timer = new Timer();
			// The task runs on the Timer's own thread, keeping the blocking network call off the
			// main thread.
			timertask = new TimerTask() {
				public void run() {

					// get search parameters
					UserAPIParams searchParam = new UserAPIParams();
					searchParam.setUserEmail(userEmail);
					searchParam.setPassword(password);

					DrarerioDebug.log("LoginActivity *** doget results *** userEmail = " + userEmail, 2);

					// The caller from the factory is cast to UserLoginAPI, so any other type would
					// throw ClassCastException here.
					UserLoginAPI apiInstance = (UserLoginAPI) backgroundService.getAPIFactory().getAPICaller(4);
					try {

						apiInstance.setParams(searchParam);
						DrarerioDebug.log("LoginActivity *** api url = " + apiInstance.getApiUrl(), 1);

						// Blocks this timer thread until the server answers or an exception is
						// thrown.
						loginResult = apiInstance.doAPICall();

						GUIUpdater doUpdateGUI = new GUIUpdater(loginResult);
						// Uptime 0 is already past, so this runs as soon as the main queue reaches
						// it, the same as post.
						guiHandler.postAtTime(doUpdateGUI, 0);

					} catch (IOException e) {
						// Each caught failure posts a GUIUpdater with null, which tells the main
						// thread to show the no-results dialog.
						e.printStackTrace();
						guiHandler.post(new GUIUpdater(null));
					} catch (URISyntaxException e) {
						e.printStackTrace();
						guiHandler.post(new GUIUpdater(null));
					} catch (ParameterException e) {
						e.printStackTrace();
						guiHandler.post(new GUIUpdater(null));
					} catch (JSONException e) {
						e.printStackTrace();
						guiHandler.post(new GUIUpdater(null));
					}

				} // end run()
			};

			// A delay of 0 starts the task at once on the Timer thread.
			timer.schedule(timertask, 0);
		}
	}

	/**
	 * Carries one login response from the timer thread to the main thread, where the UI may be
	 * touched.
	 */
	class GUIUpdater implements Runnable {

		private UserResponseModel result;

		public GUIUpdater(UserResponseModel loginResult) {
			result = loginResult;
		}

		public void run() {
			// Null stands for a failed call; the animation has to be dismissed here because
			// updateGUI is skipped.
			if (result == null) {
				DrarerioActivityHelper.generateNoResultsDialog(getApplicationContext(), alertLayout);
				loadingAnim.dismissLoading();
			} else {
				DrarerioDebug.log("doUpdateGUI", 2);
				updateGUI(result);
			}
		}
	} // end class GUIUpdater

	/**
	 * Requests a sync of saved listings and saved search history once the account is stored.
	 */
	private void syncAll() {
		SavedListingsManager.getInstance().requestSync(getApplicationContext());
		SavedSearchHistoryManager.getInstance().requestSync(getApplicationContext());

	}

	/**
	 * A server error is shown inline. A response with no error but no valid user id or name only
	 * dismisses the animation and shows nothing.
	 */
	private void updateGUI(UserResponseModel results) {
		DrarerioDebug.log("updateGUI", 2);

		loadingAnim.dismissLoading();

		if (errorView == null) {
			errorView = (TextView) findViewById(R.id.login_error);
		}

		if (results.getError() != null) {
			errorView.setText(results.getError());
			errorView.setVisibility(View.VISIBLE);
		} else {

			// Only a positive user id together with a user name counts as a login
			DrarerioDebug.log("updateGUI uid:" + results.getUserId() + ", " + results.getUserName(), 2);
			// For example, user id 0 with a name, or id 12 with a null name, is treated as no
			// login.
			if (results.getUserId() > 0 && results.getUserName() != null) {

				Intent listViewIntent;

				// The id and name are stored before syncAll and before leaving this screen.
				DrarerioAccountUtils.getInstance(getApplicationContext()).setUserId(results.getUserId());
				DrarerioAccountUtils.getInstance(getApplicationContext()).setUserName(results.getUserName());
				userId = results.getUserId();
				userName = results.getUserName();

				DrarerioActivityHelper.generateResultsDialog(getApplicationContext(), alertLayout,
						getResources().getString(R.string.my_drarerio_logged_in));

				syncAll();

				// Each flag branch puts the id, the name and its own flag value 1 into
				// intentBundle, then finishes with RESULT_OK so the caller can finish its pending
				// action.
				if (userSearchAdd) {

					DrarerioDebug.log("DrarerioLoginReceiver *** userSearchAdd", 1);
					intentBundle.putInt(DrarerioBundle.USER_ID, results.getUserId());
					intentBundle.putString(DrarerioBundle.USER_NAME, results.getUserName());
					intentBundle.putInt(DrarerioBundle.USER_SEARCH_ADD, 1);
					Intent returnIntent = new Intent();
					returnIntent.putExtras(intentBundle);
					setResult(Activity.RESULT_OK, returnIntent);
					finish();

				} else if (userSearchRemove) {

					DrarerioDebug.log("DrarerioLoginReceiver *** userSearchRemove", 1);
					
					DrarerioDebug.log("hasProperties && hasSearches *** userSearchRemove", 3);
					intentBundle.putInt(DrarerioBundle.USER_ID, userId);
					intentBundle.putString(DrarerioBundle.USER_NAME, userName);
					intentBundle.putInt(DrarerioBundle.USER_SEARCH_REMOVE, 1);
					Intent returnIntent = new Intent();
					returnIntent.putExtras(intentBundle);
					setResult(Activity.RESULT_OK, returnIntent);
					finish();

				} // end userSearchRemove

				else if (userFavoriteAdd) {

					DrarerioDebug.log("DrarerioLoginReceiver *** userFavoriteAdd", 1);

					intentBundle.putInt(DrarerioBundle.USER_ID, userId);
					intentBundle.putString(DrarerioBundle.USER_NAME, userName);
					intentBundle.putInt(DrarerioBundle.USER_FAVORITE_ADD, 1);
					Intent returnIntent = new Intent();
					returnIntent.putExtras(intentBundle);
					setResult(Activity.RESULT_OK, returnIntent);
					finish();

				} else if (userFavoriteRemove) {

					DrarerioDebug.log("DrarerioLoginReceiver *** userFavoriteRemove", 1);

					intentBundle.putInt(DrarerioBundle.USER_ID, userId);
					intentBundle.putString(DrarerioBundle.USER_NAME, userName);
					intentBundle.putInt(DrarerioBundle.USER_FAVORITE_REMOVE, 1);
					Intent returnIntent = new Intent();
					returnIntent.putExtras(intentBundle);
					setResult(Activity.RESULT_OK, returnIntent);
					finish();

				} // favorite remove
				else {

					DrarerioDebug.log("DrarerioLoginReceiver *** default", 1);
					// With no flag set, the received extras go to MyDrarerioActivity unchanged,
					// without the new id or name.
					listViewIntent = new Intent(getApplicationContext(), MyDrarerioActivity.class);
					listViewIntent.putExtras(intentBundle);

					startActivity(listViewIntent);
					finish();
				}

				// Reset error view
				errorView.setText("");
				errorView.setVisibility(View.GONE);

			} // end if null
		} // results.getError() != null
	}

	/**
	 * A handler for LoginActivity. The app uses this handler to send async
	 * messages and actions.
	 */
	private final Handler loginViewHandler = new Handler() {
	
		// Handles ACTION_LOGIN only: it shows the loading animation, then starts doLogin with the
		// credentials from the message.
		public void handleMessage(Message msg) {
			DrarerioDebug.log("handleMessage received *** " + msg.what, 2);

			if (msg.what == LoginActivity.ACTION_LOGIN) {

				DrarerioDebug.log("handleMessage *** ACTION_LOGIN", 1);
				// Shown before doLogin, which hides it again at once when offline.
				loadingAnim.showLoading();

				Bundle data = msg.getData();

				// Fields change only for keys present in the message; a missing key keeps the
				// previous value.
				if (data.containsKey(DrarerioBundle.USER_EMAIL)) {
					DrarerioDebug.log("handleMessage *** userEmail = " + data.getString(DrarerioBundle.USER_EMAIL), 2);
					userEmail = data.getString(DrarerioBundle.USER_EMAIL);
				}

				if (data.containsKey(DrarerioBundle.PASSWORD)) {
					DrarerioDebug.log("handleMessage *** has password", 2);
					password = data.getString(DrarerioBundle.PASSWORD);
				}

				doLogin(userEmail, password);

			} else {
				// Any other message code is only logged.
				DrarerioDebug.log("handleMessage *** Unable to find what", 3);
			}

		}
	};

}
