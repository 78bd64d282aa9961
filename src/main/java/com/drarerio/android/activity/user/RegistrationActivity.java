/*
 * Runs a registration screen that collects an email and password, checks them locally, and then
 * sends a registration request through an API caller taken from a bound background service. A
 * click on the register button posts ACTION_REGISTRATION to registrationViewHandler, which shows
 * the loading animation and calls doRegistration. doRegistration makes the network call on a Timer
 * thread and passes the response back to the UI thread as a GUIUpdater posted on guiHandler, which
 * ends in updateGUI. The timer task reads backgroundService, which only the service connection
 * callback sets. intentBundle carries the launching extras on to the login, home and result
 * intents, and each options menu item records an analytics click before opening another screen.
 */
package com.drarerio.android.activity.user;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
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
import android.widget.CheckBox;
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
import com.drarerio.android.core.service.DrarerioBackgroundService;
import com.drarerio.android.core.ui.LoadingAnimation;
import com.drarerio.android.omniture.OmnitureAppConfig;
import com.drarerio.javacore.api.ParameterException;
import com.drarerio.javacore.api.UserAPIParams;
import com.drarerio.javacore.api.UserRegistrationAPI;
import com.drarerio.javacore.model.UserResponseModel;
import com.drarerio.javacore.utils.ValidateCore;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * Handles the user registration
 */
public class RegistrationActivity extends Activity implements View.OnClickListener {
	private LayoutInflater inflater;
	/**
	 * Toast layout inflated once in onCreate and reused as the message view by every dialog helper
	 * call in this class.
	 */
	private View alertLayout;
	/**
	 * Shown when a registration message is handled; the offline branch, GUIUpdater on a null
	 * result, and updateGUI each dismiss it.
	 */
	private LoadingAnimation loadingAnim;
	private EditText userEmailView;
	private EditText passwordView;
	private CheckBox emailOptIn;
	private TextView errorView;
	/**
	 * Copied from the fields when register is clicked; the timer task reads these values rather
	 * than the EditTexts.
	 */
	private String userEmail;
	private String password;
	/**
	 * Analytics page name resolved in onCreate; doOmnitureClickTrack skips tracking while it is
	 * null.
	 */
	private String pageName;
	private OmnitureConfig omnitureConfig = new OmnitureAppConfig();
	/**
	 * Written on the timer thread; GUIUpdater receives its own reference, so the UI thread works
	 * from that copy of the reference.
	 */
	private UserResponseModel registerResult;
	private LinearLayout progressBar;
	/**
	 * Set and cleared only by mConnection; mIsBoundToService decides whether onDestroy calls
	 * unbindService.
	 */
	private DrarerioBackgroundService backgroundService = null;
	private boolean mIsBoundToService = false;
	/**
	 * The cast in onServiceConnected assumes the bound service hands back a
	 * DrarerioBackgroundService.DrarerioBinder.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder binder) {
			backgroundService = ((DrarerioBackgroundService.DrarerioBinder) binder).getService();
			mIsBoundToService = true;
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			mIsBoundToService = false;
			backgroundService = null;
		}
	};

	/**
	 * Message code handled by registrationViewHandler; any other what value is only logged.
	 */
	public static final int ACTION_REGISTRATION = 900301;

	/**
	 * Extras of the launching intent, replaced by an empty bundle in onCreate when absent;
	 * forwarded to LoginActivity and DrarerioActivity, and given USER_SEARCH_ADD on a successful
	 * saved-search registration.
	 */
	private Bundle intentBundle = null;
	/**
	 * A new Timer and task are created for each registration attempt; the task runs once.
	 */
	private Timer timer;
	private TimerTask timertask;
	/**
	 * Created on the main thread, so runnables posted to it from the timer thread run on the UI
	 * thread; LoadingAnimation also uses it.
	 */
	private Handler guiHandler = new Handler();

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		DrarerioDebug.log("Registration *** onCreate", 1);
		super.onCreate(savedInstanceState);

		// Keeps the soft keyboard closed when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// requestWindowFeature must run before setContentView below, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Intent serviceIntent = new Intent(this, DrarerioBackgroundService.class);
		// Bind the service so we can get results from it.
		bindService(serviceIntent, mConnection, Context.BIND_AUTO_CREATE);

		// handle any bundled data
		Intent intent = getIntent();
		// Defaulting to an empty bundle lets the later containsKey and putExtras calls skip null
		// checks.
		intentBundle = intent.getExtras();
		if (intentBundle == null) {
			intentBundle = new Bundle();
		}

		setContentView(R.layout.page_registration);

		// add page title
		TextView header = (TextView) findViewById(R.id.header_title);
		header.setText(R.string.get_account_title);

		inflater = getLayoutInflater();
		alertLayout = inflater.inflate(R.layout.toast_no_results, (ViewGroup) findViewById(R.id.toast_layout_root));

		progressBar = (LinearLayout) findViewById(R.id.progress);
		loadingAnim = new LoadingAnimation(progressBar, guiHandler);

		userEmailView = (EditText) findViewById(R.id.email);
		passwordView = (EditText) findViewById(R.id.password);
		emailOptIn = (CheckBox) findViewById(R.id.email_opt_in);

		// Prefill order: an email passed in the intent, then the stored account email, otherwise
		// empty.
		if (intentBundle.containsKey(DrarerioBundle.USER_EMAIL)) {
			userEmailView.setText(intentBundle.getString(DrarerioBundle.USER_EMAIL));
		} else {
			String userAccountEmail = DrarerioAccountUtils.getInstance(getApplicationContext()).getAccountEmail();

			if (userAccountEmail != null) {
				userEmailView.setText(userAccountEmail);
			} else {
				userEmailView.setText("");
			}
		}

		passwordView.setText("");

		// The login row is a TableLayout while cancel and register are Buttons, so onClick tells
		// them apart by type before checking ids.
		TableLayout submitBtn = (TableLayout) findViewById(R.id.login_submit);
		submitBtn.setOnClickListener(this);

		Button cancelBtn = (Button) findViewById(R.id.cancel_submit);
		cancelBtn.setOnClickListener(this);

		Button registerBtn = (Button) findViewById(R.id.register_submit);
		registerBtn.setOnClickListener(this);

		// omniture
		AnalyticsManager.getInstance(getApplication(), omnitureConfig).onActivityCreated();

		pageName = getResources().getString(R.string.omniture_register);
		AnalyticsManager.getInstance(getApplication(), omnitureConfig).trackPageView(pageName);

		// add the version number to the debug row
		DrarerioActivityHelper.addVersionNumber(getApplicationContext(), findViewById(R.id.debug_row));

		// if clicked on header bar with house navigate to the search activity
		ImageView logoButton = (ImageView) findViewById(R.id.header_logo);
		logoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent filterIntent = new Intent(RegistrationActivity.this.getApplicationContext(),
						DrarerioActivity.class);

				if (RegistrationActivity.this.intentBundle == null) {
					RegistrationActivity.this.intentBundle = new Bundle();
				}

				// The home screen receives the same extras this activity was started with.
				filterIntent.putExtras(RegistrationActivity.this.intentBundle);
				// REORDER_TO_FRONT brings an existing DrarerioActivity forward instead of stacking a
				// new one.
				filterIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				RegistrationActivity.this.startActivity(filterIntent);
			}
		});
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		Button submit;
		TableLayout tl;

		// Any clicked view that is not a TableLayout is cast to Button.
		if (v instanceof TableLayout) {
			tl = (TableLayout) v;
			submit = null;
		}

		else {
			tl = null;
			submit = (Button) v;
		}

		// Login hands the same extras to LoginActivity, so a pending USER_SEARCH_ADD travels with
		// it; this activity stays on the stack.
		if ((tl != null && tl.getId() == R.id.login_submit)) {
			// login
			DrarerioDebug.log("Registration *** Submit", 1);

			Intent filterIntent = new Intent(getApplicationContext(), LoginActivity.class);

			if (intentBundle == null) {
				intentBundle = new Bundle();
			}

			filterIntent.putExtras(intentBundle);

			startActivity(filterIntent);
		} else if ((submit != null && submit.getId() == R.id.register_submit)) {
			// register

			DrarerioDebug.log("Registration *** Register", 2);

			// The fields are read again with findViewById; these locals shadow the fields of the
			// same name.
			EditText userEmailView = (EditText) findViewById(R.id.email);
			userEmail = userEmailView.getText().toString();
			DrarerioDebug.log("Registration *** Register *** userEmail = " + userEmail, 2);

			EditText passwordView = (EditText) findViewById(R.id.password);
			password = passwordView.getText().toString();
			DrarerioDebug.log("Registration *** Register *** password entered", 2);

			// Checks run in order: empty email, bad email format, empty password, then
			// ValidateCore.isValidPassword with 5 and 15. The first failure shows a toast, focuses
			// the field and sends nothing.
			if (userEmail == null || ("".equals(userEmail))) {
				DrarerioActivityHelper.generateResultsDialog(getApplicationContext(), alertLayout,
						getResources().getString(R.string.my_drarerio_missing_data));

				userEmailView.requestFocus();
			} else if (ValidateCore.isValidEmailAddress(userEmail) == false) {
				DrarerioActivityHelper.generateResultsDialog(getApplicationContext(), alertLayout,
						getResources().getString(R.string.my_drarerio_bad_email));

				userEmailView.requestFocus();
			} else if (password == null || ("".equals(password))) {
				DrarerioActivityHelper.generateResultsDialog(getApplicationContext(), alertLayout,
						getResources().getString(R.string.my_drarerio_missing_data));

				passwordView.requestFocus();
			}

			else if (ValidateCore.isValidPassword(password, 5, 15) == false) {
				DrarerioActivityHelper.generateResultsDialog(getApplicationContext(), alertLayout,
						getResources().getString(R.string.my_drarerio_bad_password));

				passwordView.requestFocus();
			} else {
				DrarerioDebug.log("Registration *** registration scheduled", 1);
				// Posting to the handler rather than calling doRegistration directly starts the
				// work on a later pass of the main looper, after this click returns.
				Message msg = new Message();
				msg.what = ACTION_REGISTRATION;
				registrationViewHandler.sendMessage(msg);
			}
		} else if (v.getId() == R.id.cancel_submit) {
			DrarerioDebug.log("Registration *** Cancel", 1);
			finish();
		}
	}

	private final Handler registrationViewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			DrarerioDebug.log("Registration *** handleMessage received *** " + msg.what, 2);

			if (msg.what == ACTION_REGISTRATION) {
				DrarerioDebug.log("Registration *** handleMessage *** ACTION_REGISTRATION", 1);
				// The loading indicator appears before the request is scheduled, so it covers the
				// whole background call.
				loadingAnim.showLoading();
				doRegistration();
			} else {
				DrarerioDebug.log("Registration *** handleMessage *** Unable to find what", 3);
			}
		}
	};

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// omniture
		AnalyticsManager.getInstance(getApplication(), omnitureConfig).onActivityDestroyed();

		super.onDestroy();

		// When the service has disconnected, the flag is false and unbindService is skipped.
		if (mIsBoundToService) {
			unbindService(mConnection);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		DrarerioDebug.log("Registration *** onPause", 1);
		super.onPause();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		DrarerioDebug.log("Registration *** onResume", 1);
		super.onResume();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onSaveInstanceState(Bundle)
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Moves focus to the email field after the state has been saved.
		userEmailView.requestFocus();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onRestoreInstanceState(Bundle)
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		// The saved state is used only as a fallback when intentBundle is still null.
		if (intentBundle == null) {
			intentBundle = savedInstanceState;
		}

		super.onRestoreInstanceState(savedInstanceState);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onRetainNonConfigurationInstance()
	 */
	@Override
	public Object onRetainNonConfigurationInstance() {
		// Hands intentBundle across a configuration change as the retained object.
		return intentBundle;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflator = getMenuInflater();
		menuInflator.inflate(R.menu.base_menu, menu);
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// rVal stays true for each handled item; unknown items return false so the platform can
		// process them.
		boolean rVal = true;
		switch (item.getItemId()) {
		case R.id.scan_qr_code:
			doOmnitureClickTrack(getResources().getString(R.string.omniture_element_qrcode));
			Intent sci = new Intent(getApplicationContext(), ScanActivity.class);
			// FLAG_ACTIVITY_NEW_TASK is added because the intent is built on the application
			// context.
			sci.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(sci);
			break;
		case R.id.menu_search:
			doOmnitureClickTrack(getResources().getString(R.string.omniture_element_search));
			Intent si = new Intent(getApplicationContext(), FilterActivity.class);
			startActivity(si);
			break;
		case R.id.menu_my_drarerio:
			doOmnitureClickTrack(getResources().getString(R.string.omniture_element_mytrulia));
			// A logged-in user goes to MyDrarerioActivity with their name and id; otherwise
			// LoginActivity opens.
			if (DrarerioAccountUtils.getInstance(getApplicationContext()).isLoggedIn()) {
				Intent listViewIntent = new Intent(getApplicationContext(), MyDrarerioActivity.class);
				// stuff data to identify the user
				Bundle intentBundle = new Bundle();
				intentBundle.putString(DrarerioBundle.USER_NAME, DrarerioAccountUtils.getInstance(getApplicationContext())
						.getUserName());
				intentBundle.putInt(DrarerioBundle.USER_ID,
						DrarerioAccountUtils.getInstance(getApplicationContext()).getUserId());
				listViewIntent.putExtras(intentBundle);
				listViewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(listViewIntent);
			} else {
				Intent li = new Intent(getApplicationContext(), LoginActivity.class);
				li.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(li);
			}
			break;
		case R.id.menu_feedback:
			doOmnitureClickTrack(getResources().getString(R.string.omniture_element_feedback));
			DrarerioActivityHelper.startWebActivity(this, R.id.menu_feedback);
			break;
		case R.id.menu_help:
			doOmnitureClickTrack(getResources().getString(R.string.omniture_element_help));
			Intent hi = new Intent(getApplicationContext(), HelpActivity.class);
			hi.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(hi);
			break;
		case R.id.menu_about:
			doOmnitureClickTrack(getResources().getString(R.string.omniture_element_about));
			DrarerioActivityHelper.startWebActivity(this, R.id.menu_about);
			break;
		case R.id.menu_copyrights:
			doOmnitureClickTrack(getResources().getString(R.string.omniture_element_copyrights));
			DrarerioActivityHelper.startWebActivity(this, R.id.menu_copyrights);
			break;
		case R.id.menu_privacy_policy:
			doOmnitureClickTrack(getResources().getString(R.string.omniture_element_privacy));
			DrarerioActivityHelper.startWebActivity(this, R.id.menu_privacy_policy);
			break;
		case R.id.menu_terms:
			doOmnitureClickTrack(getResources().getString(R.string.omniture_element_tos));
			DrarerioActivityHelper.startWebActivity(this, R.id.menu_terms);
			break;
		default:
			rVal = false;
		}
		return rVal;
	}

	/**
	 * Omniture generic
	 */
	public void doOmnitureClickTrack(String menuName) {
		if (pageName != null && menuName != null) {
			// The click name joins the menu module string and the item name with a pipe: a module
			// string "menu" and item "help" give "menu|help".
			String clickName = getResources().getString(R.string.omniture_module_menu) + "|" + menuName;
			Omniture.doOmnitureGenericClick(getApplication(), omnitureConfig, pageName, clickName);
		}
	}

	/**
	 * Call the registration api endpoint
	 * 
	 */
	private void doRegistration() {
		DrarerioDebug.log("Registration *** doRegistration", 0);

		// Offline, no timer starts; an error toast is shown and the loading indicator is dismissed
		// here.
		if (DrarerioDevice.isOnline(getApplicationContext())) {
			timer = new Timer();
			timertask = new TimerTask() {
				@Override
				public void run() {
					UserAPIParams searchParam = new UserAPIParams();

					searchParam.setUserEmail(userEmail);

					// The user name is the text before the first '@': with '@' at index 4 it is
					// the first four characters, and with no '@' the whole email is used.
					int ind = userEmail.indexOf('@');

					if (ind != -1) {
						// if it has the @ symbol we will take the first part
						// of the
						// email address as the user name
						searchParam.setUserName(userEmail.substring(0, ind));
					} else {
						searchParam.setUserName(userEmail);
					}

					searchParam.setPassword(password);

					// The checkbox is read on the timer thread when the request is built, not when
					// register is clicked.
					boolean optIn = emailOptIn.isChecked();
					searchParam.setContactMe((optIn == true) ? true : false);

					DrarerioDebug.log("Forgot Password *** doPassword *** get results", 2);

					// 5 selects the registration api caller
					UserRegistrationAPI apiInstance = (UserRegistrationAPI) backgroundService.getAPIFactory()
							.getAPICaller(5);

					try {
						apiInstance.setParams(searchParam);
						DrarerioDebug.log("DrarerioActivity *** callSearchApi *** api url = " + apiInstance.getApiUrl(), 1);
						// When one of the caught exceptions is thrown, a stack trace is printed
						// and a GUIUpdater with a null result is posted, so the loading indicator
						// is dismissed on that path.
						registerResult = apiInstance.doAPICall();
						// update the gui with what was found
						GUIUpdater doUpdateGUI = new GUIUpdater(registerResult);
						// An uptime of 0 is already in the past, so the update runs as soon as the
						// main looper reaches it.
						guiHandler.postAtTime(doUpdateGUI, 0);
					} catch (ParameterException e) {
						// Each caught exception leads to GUIUpdater(null), which shows the
						// no-results dialog and dismisses the loader.
						e.printStackTrace();
						guiHandler.post(new GUIUpdater(null));
					} catch (JSONException e) {
						e.printStackTrace();
						guiHandler.post(new GUIUpdater(null));
					} catch (IOException e) {
						e.printStackTrace();
						guiHandler.post(new GUIUpdater(null));
					} catch (URISyntaxException e) {
						e.printStackTrace();
						guiHandler.post(new GUIUpdater(null));
					}
				}
			};

			// Zero delay: the task starts at once on the Timer's own thread, keeping the network
			// call off the UI thread.
			timer.schedule(timertask, 0);
		} else {
			DrarerioDebug.log("offline error", 1);
			DrarerioActivityHelper.generateResultsDialog(getApplicationContext(), alertLayout,
					getResources().getString(R.string.srp_search_error));

			loadingAnim.dismissLoading();
		}
	}

	/**
	 * Carries one result from the timer thread to the UI thread; null marks a call that ended in
	 * one of the caught exceptions.
	 */
	class GUIUpdater implements Runnable {
		private UserResponseModel result;

		public GUIUpdater(UserResponseModel registerResult) {
			result = registerResult;
		}

		@Override
		public void run() {
			// A null result shows the no-results dialog, because updateGUI would fail on a null
			// result.
			if (result == null) {
				DrarerioActivityHelper.generateNoResultsDialog(getApplicationContext(), alertLayout);
				loadingAnim.dismissLoading();
			} else {
				DrarerioDebug.log("Registration *** doUpdateGUI", 2);
				updateGUI(result);
			}
		}
	}

	/**
	 * Check the results and update the gui
	 * 
	 * @param result
	 */
	private void updateGUI(UserResponseModel result) {
		DrarerioDebug.log("Registration *** updateGUI", 2);
		// Dismissed first, so each updateGUI branch clears the indicator, including a response
		// with neither an error nor a user id.
		loadingAnim.dismissLoading();

		// Looked up once and cached for later calls.
		if (errorView == null) {
			errorView = (TextView) findViewById(R.id.error);
		}

		// An error string wins over a user id; it is shown inline when the layout has an error
		// view, otherwise as a toast.
		if (result.getError() != null) {
			DrarerioDebug.log("Registration *** updateGUI *** Error", 1);

			if (errorView != null) {
				errorView.setText(result.getError());
				errorView.setVisibility(View.VISIBLE);
			} else {
				DrarerioActivityHelper.generateResultsDialog(getApplicationContext(), alertLayout, result.getError());
			}

		}
		// good - set the user id and return to the search
		else if (result.getUserId() > 0) {

			DrarerioDebug.log("Registration *** updateGUI *** Has User Id = " + result.getUserId(), 1);

			// Storing the id records the new account for later isLoggedIn checks and menu
			// navigation.
			DrarerioAccountUtils.getInstance(getApplicationContext()).setUserId(result.getUserId());

			DrarerioActivityHelper.generateResultsDialog(getApplicationContext(), alertLayout,
					getResources().getString(R.string.my_drarerio_registerd));

			// PERFORM ACTION IF NECESSARY
			// if this request was generated because of a saved search
			// send the user to the save search
			if (getIntent().getExtras() != null
					&& getIntent().getExtras().containsKey(DrarerioBundle.USER_SEARCH_ADD)) {

				DrarerioDebug.log("Send to registration *** Saving Search", 1);
				Intent returnIntent = new Intent();
				// The pending search id is copied into intentBundle and returned with RESULT_OK,
				// so the caller can finish saving the search after finish().
				intentBundle.putInt(DrarerioBundle.USER_SEARCH_ADD,
						getIntent().getExtras().getInt(DrarerioBundle.USER_SEARCH_ADD));
				returnIntent.putExtras(intentBundle);
				setResult(RESULT_OK, returnIntent);
				finish();
			} else {
				// Without a pending saved search, a successful registration opens MyDrarerioActivity
				// and leaves this activity running.
				Intent listViewIntent = new Intent(getApplicationContext(), MyDrarerioActivity.class);
				startActivity(listViewIntent);
			}

			// Clears the inline message left by an earlier failed attempt.
			errorView.setText("");
			errorView.setVisibility(View.GONE);

		}
	}
}
