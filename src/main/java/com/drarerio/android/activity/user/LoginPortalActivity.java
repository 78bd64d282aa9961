/*
 * Lets the user sign in, register, or log in with Facebook. Login and register open
 * sub-activities, and an OK result from either one finishes this screen with RESULT_OK. A Facebook
 * token is sent to the server as a LoginTask on the Volley queue, and onResponse stores the
 * session or shows the server's error text. If a session already exists, onCreate finishes at
 * once. The result sent back carries the extras this activity was started with.
 */
package com.drarerio.android.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.widget.LoginButton;
import com.drarerio.android.DrarerioApplication;
import com.drarerio.android.activity.BaseLoginActivity;
import com.drarerio.android.core.cache.CacheManager;
import com.drarerio.android.core.logging.Logger;
import com.drarerio.android.core.session.SessionManager;
import com.drarerio.android.core.social.facebook.FacebookConfig;
import com.drarerio.core.ui.ProgressBarAnimator;
import com.drarerio.android.intents.IntentFactory;
import com.drarerio.android.tracking.LoginTracker;
import com.drarerio.android.tracking.QuoteSubmitTask;
import com.drarerio.android.toast.ErrorToast;
import com.drarerio.android.R;
import com.drarerio.javacore.api.params.AccountRequest;
import com.drarerio.javacore.api.requests.LoginTask;
import com.drarerio.javacore.config.ApiConfig;
import com.drarerio.javacore.model.AuthResponse;
import com.drarerio.javacore.model.MapSearchCriteria;

/**
 * Shows the screen where the user can log in, register or use FB to sign into account.
 */
public class LoginPortalActivity extends BaseLoginActivity implements View.OnClickListener, Response.ErrorListener, Response.Listener<AuthResponse> {
    protected LoginButton fbLoginButton;
    private ProgressBarAnimator progressIndicator;

    private View registerButton;

    private TextView errorText;
    private String trackingAction;
    private String previousPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The intent extra holds a string resource id, with evar10_unknown as the default when
        // none is given. The tracking action and previous page are read before super.onCreate and
        // passed on to RegisterActivity.
        trackingAction = getString(getIntent().getIntExtra("com.drarerio.android.omniture.RegistrationActionTracker",
                R.string.omniture_value_evar10_unknown));
        previousPage = CacheManager.getInstance((Context) this).getPreviousPage();

        super.onCreate(savedInstanceState);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // An existing session skips the layout altogether. Fields such as errorText and
        // progressIndicator are only set in the else branch.
        if (SessionManager.getInstance().isLoggedIn()) {
            Logger.log("onCreate *** isLoggedIn", 3);
            finishWithResult();
        } else {
            setContentView(R.layout.login_portal_activity);

            registerButton = findViewById(R.id.registerBtn);
            registerButton.setOnClickListener(this);

            setupFacebookButton();
            setupLoginButton();

            errorText = (TextView) findViewById(R.id.error);

            View progress = findViewById(R.id.progress);
            progressIndicator = new ProgressBarAnimator(progress, new Handler());

            // Callers can ask for an invalid-session toast, shown once when the screen first
            // appears.
            if (getIntent().getBooleanExtra("com.drarerio.android.bundle.invalidSession", false)) {
                new ErrorToast(this).show(R.string.invalid_session);
            }
        }
    }

    protected void setupLoginButton() {
        findViewById(R.id.loginBtn).setOnClickListener(this);
    }

    protected void setupFacebookButton() {
        fbLoginButton = (LoginButton) findViewById(R.id.authButton);
        fbLoginButton.setApplicationId(ApiConfig.FACEBOOK_APP_ID);
        fbLoginButton.setReadPermissions(FacebookConfig.READ_PERMISSIONS);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean b = super.onCreateOptionsMenu(menu);
        // No one is logged in here, so the logout item inherited from the base menu is removed.
        if (menu.findItem(R.id.menu_logout) != null) {
            menu.removeItem(R.id.menu_logout);
        }
        return (b);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.loginBtn) {
            Logger.log("Login", 1);
            // Request codes 1001 and 1002 are matched in onActivityResult.
            startActivityForResult(IntentFactory.getInstance().createLoginIntent(this), 1001);
        } else if (id == R.id.registerBtn) {
            Logger.log("Register", 1);
            Intent intent = new Intent(LoginPortalActivity.this, RegisterActivity.class);
            intent.putExtra(RegisterActivity.CAUSE_EXTRA, trackingAction);
            intent.putExtra(RegisterActivity.PAGE_EXTRA, previousPage);
            startActivityForResult(intent, 1002);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed sub-screens leave this screen open.
        if (resultCode != RESULT_OK) {
            return;
        }
        // 1001 is the login screen, 1002 the register screen
        switch (requestCode) {
            case 1001:
            case 1002: {
                onAuthComplete();
                break;
            }
        }
    }

    @Override
    protected void onFacebookTokenReceived(String fbToken) {
        Logger.log("obtained fb token", 2);
        if (!TextUtils.isEmpty(fbToken)) {
            new QuoteSubmitTask(this, R.string.omniture_value_prop33_element_facebook_loggedin).send();
            fbLoginButton.setVisibility(View.INVISIBLE);
            loginWithFacebookToken(fbToken);
        }
    }

    @Override
    protected void onFacebookLoginError(Exception exception) {
        new QuoteSubmitTask(this, R.string.omniture_value_prop33_element_facebook_login_failed).send();
        // The exception message is shown under a "Facebook:" prefix in the error text.
        errorText.setText("Facebook: " + exception.getMessage());
        errorText.setVisibility(TextView.VISIBLE);
    }

    private void loginWithFacebookToken(String fbToken) {
        progressIndicator.show();

        Logger.log("Facebook login scheduled", 1);

        final AccountRequest accountRequest = new AccountRequest();
        accountRequest.setFacebookToken(fbToken);
        accountRequest.setFacebookAppId(ApiConfig.FACEBOOK_APP_ID);
        // The request carries the Facebook token, app id and device id. Both outcomes come back to
        // this activity as listener and error listener.
        accountRequest.setDeviceId(SessionManager.getInstance().getDeviceId());
        final LoginTask loginTask = new LoginTask(accountRequest, this, this);

        DrarerioApplication application = (DrarerioApplication) getApplication();
        DrarerioApplication.getRequestQueue().add(loginTask);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        new ErrorToast(getApplicationContext()).show(R.string.server_error);
        progressIndicator.hide();
    }

    @Override
    public void onResponse(AuthResponse response) {
        progressIndicator.hide();
        // Three outcomes: no response gives a server-error toast; no token shows the criteria's
        // error message, or "unknown error" when there are no criteria; a token logs the user in.
        if (response == null) {
            new ErrorToast(getApplicationContext()).show(R.string.server_error);
        } else if (response.getAuthToken() == null) {
            String s = "unknown error";

            MapSearchCriteria mapSearchCriteria = response.getCriteria();

            if (mapSearchCriteria != null) {
                s = mapSearchCriteria.getErrorMessage();
            }

            Logger.log("WARNING: " + s, 3);

            errorText.setText(s);
            errorText.setVisibility(TextView.VISIBLE);
        } else {
            SessionManager session = SessionManager.getInstance();

            final LoginTracker loginTracker = new LoginTracker(this.getApplicationContext(), session.getUserType());
            loginTracker.send();

            // The session is stored before the sync is scheduled and before this screen finishes.
            session.login(response.getAuthToken(), response.getCriteria().getAccountId());

            DrarerioApplication.getSyncScheduler().schedule(this, 0L);

            new ErrorToast(getApplicationContext()).show(R.string.my_drarerio_logged_in);
            onAuthComplete();
        }
    }

    @Override
    public String getTrackingPageName() {
        return getResources().getString(R.string.omniture_account_sgin_in_portal);
    }

    protected void onAuthComplete() {
        finishWithResult();
    }

    /**
     * The caller gets back its own extras with RESULT_OK, so whatever it put in the intent comes
     * back with the result.
     */
    protected void finishWithResult() {
        Intent data = new Intent();
        Bundle extras = getIntent().getExtras();
        if (extras != null) data.putExtras(extras);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onSessionChanged(Context context, boolean enabled) {

    }
}
