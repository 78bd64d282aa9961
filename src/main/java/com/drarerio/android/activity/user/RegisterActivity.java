/*
 * Registers a new account from an email and password. onClick checks the input in a fixed order
 * and toasts the first error it finds; valid input goes to the server as a RegisterTask on the
 * Volley queue. On success the activity records the registration event, stores the session on a
 * background thread and finishes with RESULT_OK once that is done. If a session already exists,
 * onCreate returns RESULT_OK at once without showing the form.
 */
package com.drarerio.android.activity.user;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.AppEventsLogger;
import com.drarerio.android.DrarerioApplication;
import com.drarerio.android.activity.GenericWebViewActivity;
import com.drarerio.android.activity.base.BaseAccountActivity;
import com.drarerio.android.core.logging.Logger;
import com.drarerio.android.core.session.SessionManager;
import com.drarerio.core.ui.ProgressBarAnimator;
import com.drarerio.android.toast.ErrorToast;
import com.drarerio.android.R;
import com.drarerio.android.helpers.links.LegalLinkHelper;
import com.drarerio.javacore.api.params.AccountRequest;
import com.drarerio.javacore.api.requests.RegisterTask;
import com.drarerio.javacore.config.ApiConfig;
import com.drarerio.javacore.validation.Validator;
import com.drarerio.javacore.model.AuthResponse;
import com.drarerio.javacore.model.MapSearchCriteria;

public class RegisterActivity extends BaseAccountActivity implements View.OnClickListener, Response.ErrorListener, Response.Listener<AuthResponse> {
    /**
     * Keys under which LoginPortalActivity passes its tracking action and the page it came from.
     */
    public static String CAUSE_EXTRA = "CAUSE_FOR_REGISTER";
    public static String PAGE_EXTRA = "PAGE_BEFORE_REG";

    private View submitButton;

    private EditText emailField;
    private EditText passwordField;

    private TextView errorText;
    private Handler handler = new Handler();
    ProgressBarAnimator progressHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.log("onCreate", 1);
        getWindow().setBackgroundDrawable(null);
        super.onCreate(savedInstanceState);

        if (SessionManager.getInstance().isLoggedIn()) {
            Logger.log("onCreate *** isLoggedIn", 3);
            setResult(RESULT_OK);
            finish();
        } else {
            setContentView(R.layout.register_activity);

            submitButton = findViewById(R.id.register_submit);
            submitButton.setOnClickListener(this);

            View progress = findViewById(R.id.progress);
            progressHelper = new ProgressBarAnimator(progress, handler);

            emailField = (EditText) findViewById(R.id.email);
            // The email field starts with the last email the session manager has stored.
            emailField.setText(SessionManager.getInstance().getLastEmail());

            passwordField = (EditText) findViewById(R.id.password);
            passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    // submit when the keyboard's done action is pressed
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        submitButton.performClick();
                        handled = true;
                    }
                    return handled;
                }
            });

            errorText = (TextView) findViewById(R.id.error);

            LegalLinkHelper llh = new LegalLinkHelper(this, GenericWebViewActivity.class);
            // Turns the disclaimer text into tappable legal links that open in
            // GenericWebViewActivity.
            llh.setupLinks((TextView) findViewById(R.id.tos_privacy),
                R.string.disclaimer_register, R.color.green);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean b = super.onCreateOptionsMenu(menu);
        if (menu.findItem(R.id.menu_logout) != null) {
            menu.removeItem(R.id.menu_logout);
        }
        return (b);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.register_submit) {
            Logger.log("Submit", 1);

            String userEmail = emailField.getText().toString();
            String password = passwordField.getText().toString();

            // -1 means no error was found; the resource ids set below are positive, so the check
            // further down tells the two cases apart.
            int errorResourceId = -1;

            if (TextUtils.isEmpty(userEmail)) {
                errorResourceId = R.string.my_drarerio_missing_data;
                emailField.requestFocus();
            } else if (!Validator.isValidEmail(userEmail)) {
                errorResourceId = R.string.my_drarerio_bad_email;
                emailField.requestFocus();
            } else if (TextUtils.isEmpty(password)) {
                errorResourceId = R.string.my_drarerio_missing_data;
                passwordField.requestFocus();
            } else if (!Validator.isLengthInRange(password, 5, 15)) {
                errorResourceId = R.string.my_drarerio_bad_password;
                passwordField.requestFocus();
            }

            if (errorResourceId > 0) {
                new ErrorToast(getApplicationContext()).show(errorResourceId);
            } else {
                submitRegistration(userEmail, password);
            }
        }
    }

    private void submitRegistration(String userEmail, String password) {
        progressHelper.show();
        // Submit stays disabled until a response or an error comes back, so a second tap cannot
        // send another request. Both callbacks enable it again.
        submitButton.setEnabled(false);

        AccountRequest accountRequest = new AccountRequest();
        accountRequest.setEmail(userEmail);
        accountRequest.setPassword(password);
        accountRequest.setClientId(ApiConfig.CLIENT_ID);
        // Marks the request as a new account, unlike the Facebook login request in
        // LoginPortalActivity.
        accountRequest.setNewAccount(true);
        accountRequest.setDeviceId(SessionManager.getInstance().getDeviceId());

        Logger.log("doget results *** userEmail = " + userEmail, 2);

        final RegisterTask registerTask = new RegisterTask(accountRequest, this, this);

        DrarerioApplication application = (DrarerioApplication) getApplication();
        DrarerioApplication.getRequestQueue().add(registerTask);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        progressHelper.hide();
        submitButton.setEnabled(true);
        new ErrorToast(getApplicationContext()).show(R.string.server_error);
    }

    @Override
    public void onResponse(final AuthResponse response) {
        progressHelper.hide();
        submitButton.setEnabled(true);
        // No response gives a server-error toast, and no token shows the criteria's error text. A
        // token records the registration and logs the user in.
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
            // The registration action is reported to the hasOffers tracker and to the Facebook
            // event logger under the same string.
            DrarerioApplication.getInstance().hasOffersTracker.trackAction(getString(R.string.hasoffers_action_register));

            AppEventsLogger.newLogger(this).logEvent(getString(R.string.hasoffers_action_register));

            final SessionManager sessionManager = SessionManager.getInstance();

            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    // The login runs off the main thread. onPostExecute then runs on the main
                    // thread, after it has finished, so the caller only gets RESULT_OK once the
                    // session is stored.
                    sessionManager.login(response.getAuthToken(), response.getCriteria().getAccountId());
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    setResult(RESULT_OK);
                    finish();
                }
            }.execute();
        }
    }

    @Override
    public String getTrackingPageName() {
        return (getResources().getString(R.string.omniture_account_create));
    }
}
