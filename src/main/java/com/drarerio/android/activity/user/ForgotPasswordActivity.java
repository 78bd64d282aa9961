/*
 * Shows a form where the user enters an email address to ask for a password reset, and sends that
 * request through an API caller taken from a bound background service. A submit click validates
 * the address on the main thread, then posts ACTION_FORGOT_PASSWORD to passwordViewHandler, which
 * shows the loading animation and calls doPassword. doPassword checks connectivity and schedules a
 * TimerTask that makes the network call off the main thread, stores the response in passwordResult
 * and posts a GUIUpdater back through guiHandler. GUIUpdater and updateGUI hide the loading
 * animation and show the server error, a generic no-results dialog, or a confirmation followed by
 * a move to LoginActivity. The extras the screen was launched with live in intentBundle and are
 * forwarded when it navigates away.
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
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.drarerio.javacore.api.UserForgotPasswordAPI;
import com.drarerio.javacore.model.UserResponseModel;
import com.drarerio.javacore.utils.ValidateCore;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * Serves as the click listener for its own submit and cancel buttons; onClick casts every clicked
 * view to Button, so only Button views are registered with it here.
 */
public class ForgotPasswordActivity
extends Activity
implements View.OnClickListener {

  /**
   * Message code that passwordViewHandler acts on; any other code sent to that handler is only
   * logged.
   */
  public static final int ACTION_FORGOT_PASSWORD = 900401;
  
  private OmnitureConfig omnitureConfig      = new OmnitureAppConfig();
  /**
   * Set from a string resource in onCreate; doOmnitureClickTrack sends nothing while it is still
   * null.
   */
  private String         pageName            = null;
  
  /**
   * Assigned only in onServiceConnected, which arrives asynchronously after bindService in
   * onCreate, so it stays null until the connection completes; the request task in doPassword
   * reads it from the timer thread.
   */
  private DrarerioBackgroundService backgroundService = null;//used to bind to background service
  /**
   * Guards the unbindService call in onDestroy.
   */
  private boolean                 mIsBoundToService = false;//TRUE if activity is currently bound to the background service
  private ServiceConnection mConnection = new ServiceConnection() {

      @Override
      public void onServiceConnected(ComponentName className, IBinder binder) {
          // The cast holds only when the service returns its DrarerioBinder, which is the case for
          // this in-process service.
          DrarerioBackgroundService.DrarerioBinder myBinder = (DrarerioBackgroundService.DrarerioBinder) binder;
          backgroundService = myBinder.getService();
          mIsBoundToService = true;
      }

      @Override
      public void onServiceDisconnected(ComponentName arg0) {
          // Clearing the reference here means later code sees null rather than a service from a
          // lost connection.
          mIsBoundToService = false;
          backgroundService = null;
      }
  };
  
  /**
   * Holds the launch extras, or an empty bundle when there were none; it is forwarded to
   * DrarerioActivity and LoginActivity and copied into saved state.
   */
  private Bundle intentBundle = null;
  
  //GUI
  private Handler                        guiHandler       = new Handler();
  private TextView                       errorView;
  private View                           cancelBtn;
  private Button                         submitBtn;
  private View                           alertLayout;
  private LayoutInflater                 inflater;
  private LinearLayout                   progressBar;
  private LoadingAnimation               loadingAnim;
  private EditText                       userEmailView;
  /**
   * Written on the main thread in onClick and read later by the timer thread when the request is
   * built.
   */
  private String                         userEmail;
  /**
   * Written by the timer thread; the same object is handed to GUIUpdater, which reads it on the
   * main thread.
   */
  private UserResponseModel              passwordResult;
  
  /**
   * Replaced with a new Timer, and so a new background thread, on each request that passes the
   * online check.
   */
  private Timer      timer;
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    
    DrarerioDebug.log("Forgot Password *** onCreate", 1);
    
    super.onCreate(savedInstanceState);
    
    // Keeps the soft keyboard closed when the screen opens, even though the form has a text field.
    this.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    
    // Window features must be requested before setContentView below; calling it afterwards makes
    // the framework throw.
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    
    // bind to the background service
    Intent serviceIntent = new Intent(this, DrarerioBackgroundService.class);
    // BIND_AUTO_CREATE starts the service if it is not running; the binder comes back later
    // through mConnection, not from this call.
    bindService(serviceIntent, mConnection, Context.BIND_AUTO_CREATE);
    
    Intent intent = getIntent();
    // getExtras returns null when the launching intent carried no extras, hence the fallback to an
    // empty bundle.
    intentBundle = intent.getExtras();
    if (intentBundle == null) {
      intentBundle = new Bundle();
    }
    
    setContentView(R.layout.page_forgot_password);
    
    final TextView headerTitle = (TextView)findViewById(R.id.header_title);
    headerTitle.setText(R.string.forgot_password);
    
    inflater = this.getLayoutInflater();
    // This view is reused by every message dialog the screen shows through DrarerioActivityHelper.
    alertLayout = inflater.inflate(R.layout.toast_no_results, (ViewGroup) findViewById(R.id.toast_layout_root));
    
    //Wire up listeners
    submitBtn = (Button)findViewById(R.id.forgot_password_submit);
    submitBtn.setOnClickListener(this);
    // Only the Button type is checked by the cast; the field itself is kept as a plain View.
    cancelBtn = (Button)findViewById(R.id.cancel_submit);
    cancelBtn.setOnClickListener(this);
    
    //Add progress bar
    progressBar = (LinearLayout)findViewById(R.id.progress);
    // showLoading is called in passwordViewHandler, and dismissLoading is reached on each path
    // after it: offline in doPassword, a null result in GUIUpdater, and any non-null result in
    // updateGUI.
    loadingAnim = new LoadingAnimation(progressBar, guiHandler);
    
    //Omniture
    pageName = this.getResources().getString(R.string.omniture_forgot_password);
    // Reports creation before the page view; onDestroy reports the matching destruction.
    AnalyticsManager.getInstance(this.getApplication(), omnitureConfig).onActivityCreated();
    AnalyticsManager.getInstance(this.getApplication(), omnitureConfig).trackPageView(pageName);

    // display the current app version
    DrarerioActivityHelper.addVersionNumber(this.getApplicationContext(), findViewById(R.id.debug_row));

    // handle click event of the logo
    final ImageView logoButton = (ImageView)findViewById(R.id.header_logo);
    logoButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
       
        Intent filterIntent = new Intent(ForgotPasswordActivity.this.getApplicationContext(), DrarerioActivity.class);
        if (intentBundle == null) {
          intentBundle = new Bundle();
        }
        filterIntent.putExtras(intentBundle);
        // Brings an existing DrarerioActivity to the front instead of stacking a new instance on
        // top.
        filterIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT); // bring front/restore existing 'start' activity
        startActivity(filterIntent);
      }
    });
    
    // onRestoreInstanceState, which the framework calls after onCreate, depends on this lookup
    // having been done.
    userEmailView = (EditText)findViewById(R.id.email); 
    
  }
  
  public void onClick(View v) {
    
    Button b = (Button)v;
    
    if (b.getId() == R.id.forgot_password_submit) {
      DrarerioDebug.log("Forgot Password *** Submit", 1);
      // The editor text converts to a non-null string, so only the empty-string test can fire
      // below; input such as a single space is not empty and is left to the email check.
      userEmail = userEmailView.getText().toString();
      
      if (userEmail == null || "".equals(userEmail)) {
        DrarerioActivityHelper.generateResultsDialog(this.getApplicationContext(), alertLayout, getResources().getString(R.string.my_drarerio_missing_data));
        userEmailView.requestFocus();
      } else if (!ValidateCore.isValidEmailAddress(userEmail)) {
        DrarerioActivityHelper.generateResultsDialog(this.getApplicationContext(), alertLayout, getResources().getString(R.string.my_drarerio_bad_email));
        userEmailView.requestFocus();
      } else {
        DrarerioDebug.log("Forgot Password *** password scheduled", 1);
        // The request is queued rather than started directly, so passwordViewHandler runs it on a
        // later turn of the main looper, after this click handler has returned.
        Message msg = new Message();
        msg.what = ACTION_FORGOT_PASSWORD;
        passwordViewHandler.sendMessage(msg);
      }
      
    } else if (b.getId() == R.id.cancel_submit) {// if the user clicks cancel to log in dialog, exit out of this activity
      DrarerioDebug.log("Forgot Password *** Cancel", 1);
      // Closes this screen and returns to whatever is beneath it on the back stack.
      finish();
    }
  }
  
  /**
   * Perform cleanup before the Activity is destroyed
   * 
   * @see android.app.Activity#onDestroy()
   */
  @Override
  protected void onDestroy()
  {
      // cleanup
      AnalyticsManager.getInstance(getApplication(), omnitureConfig).onActivityDestroyed();

      super.onDestroy();
      
      // If the connection never completed, the flag is still false and no unbind is attempted.
      if (mIsBoundToService) {
          // Detach our existing connection.
          unbindService(mConnection);
      }
  }
  
  @Override
  protected void onPause() {
    DrarerioDebug.log("Forgot Password *** onPause", 1);
    super.onPause();
  }
  
  @Override
  protected void onResume() {
    DrarerioDebug.log("Forgot Password *** onResume", 1);
    super.onResume();
  }
  
  public void onSaveInstanceState(Bundle outState) {
    if (intentBundle != null) {
      // Stores the launch extras alongside the view state the superclass adds next.
      outState.putAll(intentBundle);
    }
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onRestoreInstanceState(Bundle state) {
    if (intentBundle != null) {
      // onCreate always leaves intentBundle non-null, so this normally replaces it with the whole
      // saved bundle, which holds the copied extras plus the entries the superclass saved.
      intentBundle = state;
    }
    super.onRestoreInstanceState(state);
    // focus
    userEmailView.requestFocus();
  }
  
  /* (non-Javadoc)
   * @see android.app.Activity#onRetainNonConfigurationInstance()
   */
  @Override
  public Object onRetainNonConfigurationInstance() {
      // Passes the extras bundle to the next instance across a configuration change through the
      // framework's retained-object mechanism.
      return intentBundle;
  }
  
  //Start - Menu controls
  /**
   * Setup the menu
   * 
   * @see android.app.Activity#onCreateOptionsMenu(Menu)
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
      
      MenuInflater inflater = getMenuInflater();
      inflater.inflate(R.menu.base_menu, menu);
      
      return true;
  }
  
  /**
   * Handle menu item's when selected
   * 
   * @param item The MenuItem that was selected
   * @return boolean
   * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
      
      // Stays false for ids not handled below, letting the framework continue its own handling of
      // the item.
      boolean result = false;
      
      Intent i;
      
      int itemId = item.getItemId();
     switch(itemId) {
          case R.id.menu_about:
              doOmnitureClickTrack(this.getResources().getString(R.string.omniture_element_about));
              DrarerioActivityHelper.startWebActivity(this, R.id.menu_about);
              result = true;
          break;
          case R.id.menu_help:
              doOmnitureClickTrack(this.getResources().getString(R.string.omniture_element_help));
              i = new Intent(this.getApplicationContext(), HelpActivity.class);
              // NEW_TASK is added because the intent is built from the application context rather
              // than this activity.
              i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              this.startActivity(i);
              result = true;
          break;
          case R.id.menu_feedback:
              doOmnitureClickTrack(this.getResources().getString(R.string.omniture_element_feedback));
              DrarerioActivityHelper.startWebActivity(this, R.id.menu_feedback);
              result = true;
          break;
          case R.id.scan_qr_code:
              doOmnitureClickTrack(this.getResources().getString(R.string.omniture_element_qrcode));
              Intent sci = new Intent(this.getApplicationContext(), ScanActivity.class);
              sci.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              this.startActivity(sci);
              result = true;
          break;
          case R.id.menu_copyrights:
              doOmnitureClickTrack(this.getResources().getString(R.string.omniture_element_copyrights));
              DrarerioActivityHelper.startWebActivity(this, R.id.menu_copyrights);
              result = true;
          break;
          case R.id.menu_terms:
              doOmnitureClickTrack(this.getResources().getString(R.string.omniture_element_tos));
              DrarerioActivityHelper.startWebActivity(this, R.id.menu_terms);
              result = true;
          break;
          case R.id.menu_privacy_policy:
              doOmnitureClickTrack(this.getResources().getString(R.string.omniture_element_privacy));
              DrarerioActivityHelper.startWebActivity(this, R.id.menu_privacy_policy);
              result = true;
          break;
          case R.id.menu_search:
              doOmnitureClickTrack(this.getResources().getString(R.string.omniture_element_search));
              Intent si = new Intent(this.getApplicationContext(), FilterActivity.class);
              this.startActivity(si);
              result = true;
              break;
          case R.id.menu_my_drarerio:
              doOmnitureClickTrack(this.getResources().getString(R.string.omniture_element_mytrulia));
              // Logged-in users go to MyDrarerioActivity with their name and id; anyone else is
              // sent to LoginActivity first.
              if(DrarerioAccountUtils.getInstance(this.getApplicationContext()).isLoggedIn()){
                  Intent listViewIntent = new Intent(this.getApplicationContext(), MyDrarerioActivity.class);
                  // This local bundle shadows the field, so the extras this screen received are
                  // not passed to MyDrarerioActivity.
                  Bundle intentBundle = new Bundle();
                  intentBundle.putString(DrarerioBundle.USER_NAME, DrarerioAccountUtils.getInstance(this.getApplicationContext()).getUserName());
                  intentBundle.putInt(DrarerioBundle.USER_ID, DrarerioAccountUtils.getInstance(this.getApplicationContext()).getUserId());
                  listViewIntent.putExtras(intentBundle);
                  listViewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                  this.startActivity(listViewIntent);
                  
              } else {
                  Intent li = new Intent(this.getApplicationContext(), LoginActivity.class);
                  li.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                  this.startActivity(li);
              }
              result = true;
              break;
      }
      
      return result;
  }
  
  //Omniture
  /**
   * This is used to send omniture clicks for the menu items
   * 
   * @param menuName name of menu item
   */
  public void doOmnitureClickTrack(String menuName) {
      
      if (pageName != null && menuName != null) {
          // Joins the menu module resource string and the item name with a pipe; with a module
          // string of "menu" and an item name of "help" the tracked name is "menu|help".
          String name = this.getResources().getString(R.string.omniture_module_menu)+"|"+menuName;
          
          Omniture.doOmnitureGenericClick(this.getApplication(), omnitureConfig, pageName, name);
      }
      
  }
  //End - Menu controls
  
  // Password Reset
  private final Handler passwordViewHandler = new Handler() {
    
    // Runs on the main thread, because the handler is created while the activity is constructed
    // and binds to that thread's looper.
    public void handleMessage(Message msg) {
      
      DrarerioDebug.log("Forgot Password *** handleMessage received *** " + msg.what, 2);
      
      // process incoming messages here
      switch (msg.what) {
        case ACTION_FORGOT_PASSWORD:
          DrarerioDebug.log("Forgot Password *** handleMessage *** ACTION_FORGOT_PASSWORD", 1);
          loadingAnim.showLoading();
          doPassword();
          break;
        
        default:
          DrarerioDebug.log("Forgot Password *** handleMessage *** Unable to find what", 3);
          break;
      }
      
    }
  };
  
  private void doPassword() {
    
    DrarerioDebug.log("Forgot Password *** doPassword", 0);
    
    // When offline, no request is made and the search error message is shown right away.
    if (!DrarerioDevice.isOnline(getApplicationContext())) {
      
      DrarerioDebug.log("offline error", 1);
      DrarerioActivityHelper.generateResultsDialog(getApplicationContext(), alertLayout, getResources().getString(R.string.srp_search_error));
      loadingAnim.dismissLoading();
    } else {
      timer = new Timer();
      // The network call must not run on the main thread, so it is placed in a task run by the
      // timer's own thread.
      timertask = new TimerTask() {
        
        public void run() {
          
          // Always create a new params object.
          UserAPIParams searchParam = new UserAPIParams();
          searchParam.setUserEmail(userEmail);
          
          GUIUpdater doUpdateGUI;
          
          DrarerioDebug.log("Forgot Password *** doPassword *** get results", 2);
          
          // get results
          UserForgotPasswordAPI apiInstance = (UserForgotPasswordAPI)backgroundService.getAPIFactory().getAPICaller(8);
          try {
            apiInstance.setParams(searchParam);
            DrarerioDebug.log("DrarerioActivity *** callSearchApi *** api url = " + apiInstance.getApiUrl(), 1);
            passwordResult = apiInstance.doAPICall();
            doUpdateGUI = new GUIUpdater(passwordResult);
            // An uptime of 0 is already in the past, so the updater runs on the next turn of the
            // main looper, the same as post.
            guiHandler.postAtTime(doUpdateGUI, 0);
          } catch (ParameterException e) {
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
      
      // A delay of 0 runs the task at once on the timer's thread.
      timer.schedule(timertask, 0L);
    }
    
  }
  private TimerTask timertask;
  
  /**
   * Carries one response from the timer thread to the main thread; as an inner class it reaches
   * the activity's views and helpers directly.
   */
  class GUIUpdater
  implements Runnable {
    
    private UserResponseModel result;
    
    public GUIUpdater(UserResponseModel passwordResult) {
      
      result = passwordResult;
    }
    
    public void run() {
      
      // Null stands for a failed request, not an empty answer from the server.
      if (result == null) {
        DrarerioDebug.log("Forgot Password *** GUIUpdater *** generateNoResultsDialog", 2);
        DrarerioActivityHelper.generateNoResultsDialog(getApplicationContext(), alertLayout);
        loadingAnim.dismissLoading();
      } else {
        DrarerioDebug.log("Forgot Password *** GUIUpdater *** updateGUI", 2);
        updateGUI(result);
      }
      
    }
  }
  
  private void updateGUI(UserResponseModel result) {
    
    DrarerioDebug.log("Forgot Password *** updateGUI", 2);
    
    loadingAnim.dismissLoading();
    
    // The error view is looked up once and cached; when the layout lacks it, errors fall back to a
    // dialog.
    if (errorView == null) {
      errorView = (TextView)findViewById(R.id.forgot_password_error);
    }
    
    // A server error takes precedence over the success flag; a result with no error and a success
    // value other than 1, for example 0, only hides the loading animation and shows nothing else.
    if (result.getError() != null) {
      DrarerioDebug.log("DrarerioActivity *** Has Error", 0);
      if(errorView != null){
        errorView.setText(result.getError());
        errorView.setVisibility(View.VISIBLE);
      } else {
        DrarerioActivityHelper.generateResultsDialog(this.getApplicationContext(), alertLayout, result.getError());
      }
    } else if (result.getSuccess() == 1) {
      DrarerioDebug.log("Forgot Password *** updateGUI *** Success", 1);
      DrarerioActivityHelper.generateResultsDialog(this.getApplicationContext(), alertLayout, getResources().getString(R.string.my_drarerio_password_sent));
      // Opens LoginActivity with the saved extras after the confirmation; this screen is not
      // finished, so it stays on the back stack.
      Intent filterIntent = new Intent(getApplicationContext(), LoginActivity.class);
      if (intentBundle == null) {
        intentBundle = new Bundle();
      }
      filterIntent.putExtras(intentBundle);
      startActivity(filterIntent);
    }
    
  }
  
}
