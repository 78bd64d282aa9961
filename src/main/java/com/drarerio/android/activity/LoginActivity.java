/*
 * Checks the email and password on the device, then sends them to UserService as a login, or as an
 * account creation when the server earlier called the same email unknown. saveSignIn keeps the
 * token, the signed-in flag and the email only for a successful answer. A failed answer with the
 * unknown-email status remembers the email and switches the form to create-password mode. On
 * success the presenter gets the answer, the profile syncs, and the screen closes with RESULT_OK.
 * Forgot password stacks a fragment over the form, which is popped to return.
 */
package com.drarerio.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import app.leads.LoginActivityView;
import app.leads.LoginFormView;

import com.drarerio.android.R;
import com.drarerio.android.activity.base.BaseActivity;
import com.drarerio.android.fragment.LoginForgotPasswordFragment;
import com.drarerio.android.network.Callback;
import com.drarerio.android.network.DrarerioNetwork;
import com.drarerio.android.network.api.models.LoginDataModel;
import com.drarerio.android.network.api.models.UserResultModel;
import com.drarerio.android.network.api.services.UserService;
import com.drarerio.android.network.exceptions.AuthFailureException;
import com.drarerio.android.onboarding.login.LoginPresenter;
import com.drarerio.core.preferences.shared.UserPreferences;
import com.drarerio.core.user.UserManager;

import java.util.HashMap;
import java.util.Map;

import login.LoginTracker;
import login.LoginViewContract;
import profile.ProfileSync;
import tokens.AuthTokenProvider;
import validation.EmailValidator;

/**
 * The sign-in screen, opened for a result by the features that need a signed-in user. Its form
 * is set up by LoginActivityView (caption per source, the action button that submits, forgot
 * password); the mobile API signs the user in (user/v3/login), or registers an email that it does
 * not know once the user sends it again with a password to create (user/v4/create). RESULT_OK
 * means the user is now signed in.
 */
public class LoginActivity extends BaseActivity implements LoginViewContract {

    /**
     * The feature that asked for the sign-in; it chooses the form's caption.
     */
    public enum LoginSource {
        SAVE_HOME,
        SAVE_SEARCH,
        PROFILE_VIEW,
        POST_LISTING,
        ACCEPT_INVITE,
        SEND_INVITATION,
        CO_SHOPPING,
        HIDDEN_HOMES,
        ACTIVITY_FEED_CONTROL,
        INVALID_TOKEN_RELOGIN,
        NEIGHBORHOOD_REVIEW
    }

    private static final String EXTRA_SOURCE = "com.drarerio.android.activity.login_source";
    /** The meta status code of a sign-in answer for an email that has no account. */
    private static final int STATUS_UNKNOWN_EMAIL = 404;

    /**
     * Created along with the activity; onCreate takes the layout id from it, so it must exist
     * before setContentView.
     */
    private final LoginActivityView loginView = new LoginActivityView(this);
    private final LoginPresenter presenter = new LoginPresenter(this);
    private View formView;
    private EditText emailView;
    private EditText passwordView;
    /** The email that the server does not know: sending it again creates its account. */
    private String newAccountEmail;

    public static Intent createIntent(Context context, LoginSource source) {
        return new Intent(context, LoginActivity.class).putExtra(EXTRA_SOURCE, source);
    }

    public static Intent newIntent(Context context, LoginSource source) {
        return createIntent(context, source);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(loginView.layoutId());
        setTitle(R.string.login_title);
        // The content root serves as the form view, so loginView finds its widgets anywhere in the
        // inflated layout.
        formView = findViewById(android.R.id.content);
        emailView = findViewById(R.id.login_email);
        passwordView = findViewById(R.id.login_password);
        loginView.showCaption(formView, getSource());
        loginView.setupCloseButton(formView, null);
        loginView.setForgotPasswordAction(formView, v -> {
            showForgotPassword();
            // The action is a Kotlin function type, so the lambda must return Unit.
            return kotlin.Unit.INSTANCE;
        });
        passwordView.setOnEditorActionListener((textView, action, keyEvent) -> {
            // Only the Done key on the password field submits; other editor actions return false
            // and keep their default handling.
            if (action == EditorInfo.IME_ACTION_DONE) {
                submitForm();
                return true;
            }
            return false;
        });
    }

    private LoginSource getSource() {
        java.io.Serializable source = getIntent().getSerializableExtra(EXTRA_SOURCE);
        // A missing extra, or one of another type, falls back to INVALID_TOKEN_RELOGIN and its
        // caption.
        return source instanceof LoginSource ? (LoginSource) source : LoginSource.INVALID_TOKEN_RELOGIN;
    }

    /**
     * Checks the form and shows what is wrong, or sends it: a sign-in, or the account creation of
     * an email that the server did not know.
     */
    public void submitForm() {
        // Only the email is trimmed; the password is sent exactly as typed, spaces included.
        String email = emailView.getText().toString().trim();
        String password = passwordView.getText().toString();
        // The checks stop at the first failure, so one error shows at a time: empty email, then
        // malformed email, then empty password.
        if (TextUtils.isEmpty(email)) {
            emailView.setError(getString(R.string.error_empty_email));
            return;
        }
        if (!EmailValidator.isValid(email)) {
            emailView.setError(getString(R.string.error_invalid_email));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            passwordView.setError(getString(R.string.error_empty_password));
            return;
        }
        Map<String, String> body = new HashMap<>();
        body.put("email", email);
        body.put("password", password);
        // newAccountEmail picks the call: after an unknown-email answer, submitting the same
        // email, even in other capitals, creates the account, and any other email logs in.
        UserService userService = DrarerioNetwork.getService(UserService.class);
        // startRequest is matched by endRequest in both the response and the error callback.
        LoginTracker.INSTANCE.startRequest();
        (email.equalsIgnoreCase(newAccountEmail) ? userService.createUser(body) : userService.loginUser(body))
                .enqueue(new Callback<UserResultModel>() {
                    @Override
                    public void onResponse(UserResultModel result) {
                        LoginTracker.INSTANCE.endRequest();
                        // The email captured at submit time is used, even if the field changed
                        // while the request ran.
                        onLoginAnswer(email, result);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LoginTracker.INSTANCE.endRequest();
                        // Any failure shows the generic sign-in error on the password field.
                        passwordView.setError(getString(R.string.login_sign_in_error));
                    }

                    @Override
                    public void onAuthErrorRequiringLogin(AuthFailureException exception) {
                        // An auth failure during sign-in is handled like any other error and does
                        // not open the sign-in again.
                        onError(exception);
                    }
                });
    }

    /**
     * Keeps the sign-in of a successful sign-in or registration answer: the auth token, the
     * signed-in state and the email. False for an answer with an error.
     */
    public static boolean saveSignIn(Context context, String email, UserResultModel result) {
        // Success needs both a success value of 1 and a token; a 1 without a token counts as a
        // failure and nothing is stored.
        if (result.getResponse().getSuccess() != 1 || result.getToken() == null) {
            return false;
        }
        AuthTokenProvider.getInstance(context).setToken(result.getToken().accessToken);
        new UserPreferences(context).setLoggedIn(true);
        UserManager.getInstance().setEmail(email);
        return true;
    }

    private void onLoginAnswer(String email, UserResultModel result) {
        if (!saveSignIn(this, email, result)) {
            // newAccountEmail stays set from here on, so the next submit of this email calls
            // createUser; the close button is relabelled for creating the account.
            if (result.getMetaData().getStatusCode() == STATUS_UNKNOWN_EMAIL) {
                newAccountEmail = email;
                loginView.showCreatePasswordCaption(formView);
                ((TextView) findViewById(R.id.close_button)).setText(R.string.login_create_account);
            }
            // The server's own error text shows when present, else the generic sign-in error; the
            // unknown-email case shows it too.
            String error = result.getResponse().getError();
            passwordView.setError(error != null ? error : getString(R.string.login_sign_in_error));
            return;
        }
        // These calls run only after saveSignIn has stored the sign-in.
        presenter.onLoginSuccess(result.getResponse());
        presenter.trackLoginEvent();
        ProfileSync.sync();
        presenter.onLoginDataReceived(new LoginDataModel(result));
    }

    private void showForgotPassword() {
        LoginForgotPasswordFragment fragment = new LoginForgotPasswordFragment();
        fragment.setLoginViewContract(this);
        // Added over the content instead of replacing it; the back stack entry lets popBackStack
        // or the back key remove it and show the form again.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment)
                .addToBackStack(null).commit();
    }

    /** The forgot-password screen's way back to the sign-in form. */
    public void onSecondaryAction(LoginDataModel loginDataModel) {
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void bindView(View view) {
        new LoginFormView(this).setupCloseButton(view, null);
    }

    @Override
    public void onPasswordResetSent() {
        getSupportFragmentManager().popBackStack();
    }

    /** Signed in: the screen closes with RESULT_OK. */
    @Override
    public void navigateToNextStep() {
        // Closing any other way leaves the default RESULT_CANCELED, so callers see success only
        // from here.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onLoginDataReceived(LoginDataModel loginData) {
        navigateToNextStep();
    }
}
