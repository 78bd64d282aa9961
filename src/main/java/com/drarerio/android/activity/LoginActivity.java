package com.drarerio.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.TextView;

import com.drarerio.android.R;
import com.drarerio.android.activity.base.BaseActivity;
import com.drarerio.core.preferences.shared.UserPreferences;

/**
 * The sign-in screen, opened for a result by the features that need a signed-in user. The
 * caption tells why the sign-in is asked for. RESULT_OK means the user is now signed in.
 *
 * The API replacement has no sign-in operation, so the sign-in is a local stand-in: a
 * well-formed email and a non-empty password sign the user in on this device.
 */
public class LoginActivity extends BaseActivity {

    /**
     * The feature that asked for the sign-in.
     */
    public enum LoginSource {
        SAVE_SEARCH,
        HIDDEN_HOMES,
        INVALID_TOKEN_RELOGIN
    }

    private static final String EXTRA_SOURCE = "com.drarerio.android.activity.login_source";

    private EditText emailView;
    private EditText passwordView;

    public static Intent createIntent(Context context, LoginSource source) {
        return new Intent(context, LoginActivity.class).putExtra(EXTRA_SOURCE, source);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle(R.string.login_title);
        emailView = findViewById(R.id.login_email);
        passwordView = findViewById(R.id.login_password);
        TextView messageView = findViewById(R.id.login_message);
        messageView.setText(captionFor(getSource()));
        findViewById(R.id.login_submit).setOnClickListener(v -> submitForm());
    }

    private LoginSource getSource() {
        java.io.Serializable source = getIntent().getSerializableExtra(EXTRA_SOURCE);
        return source instanceof LoginSource ? (LoginSource) source : LoginSource.INVALID_TOKEN_RELOGIN;
    }

    private static int captionFor(LoginSource source) {
        switch (source) {
            case SAVE_SEARCH:
                return R.string.login_caption_save_search;
            case HIDDEN_HOMES:
                return R.string.login_caption_hidden_homes;
            default:
                return R.string.login_caption_email_default;
        }
    }

    /** Checks the form, shows what is wrong, or signs in and closes with RESULT_OK. */
    public void submitForm() {
        String email = emailView.getText().toString().trim();
        String password = passwordView.getText().toString();
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailView.setError(getString(R.string.error_invalid_email));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            passwordView.setError(getString(R.string.error_empty_password));
            return;
        }
        new UserPreferences(this).setLoggedIn(true);
        setResult(Activity.RESULT_OK);
        finish();
    }
}
