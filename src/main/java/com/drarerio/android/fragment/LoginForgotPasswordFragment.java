/*
 * Screen where a user asks for a password-reset email. The submit button and the keyboard Done
 * action share one handler. It checks the entered email, sends a reset request built from the
 * email and the stored auth type, then shows the progress bar and disables the inputs. The shared
 * resetPasswordCallback field closes the LoginTracker request and hides progress. It then either
 * shows a toast and notifies the LoginViewContract, or puts an error on the email input layout.
 * The host must call setLoginViewContract before the view is created, and the UEP auth-viewed
 * event is tracked at most once per instance, even across recreation.
 */
package com.drarerio.android.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.drarerio.android.R;
import com.drarerio.android.DrarerioApplication;
import com.drarerio.android.activity.LoginActivity;
import com.drarerio.android.network.Callback;
import com.drarerio.android.network.ResetPasswordMutation;
import com.drarerio.android.network.DrarerioNetwork;
import com.drarerio.android.network.api.graphql.services.UserServiceKt;
import com.drarerio.android.network.api.models.LoginDataModel;
import com.drarerio.android.network.api.params.ResetPasswordInput;
import com.drarerio.android.network.api.params.UserStatusTypeParamsKt;
import com.drarerio.android.network.exceptions.AuthFailureException;
import com.drarerio.android.popups.LocationToast;
import com.drarerio.android.utils.ViewUtils;
import com.drarerio.core.analytics.Analytics;
import com.drarerio.core.ui.ProgressBarAnimator;
import com.drarerio.core.user.UserManager;
import com.drarerio.kotlincore.user.ResetPasswordResponse;

import features.FeatureFlags;
import mapper.ResetPasswordResponseMapper;
import login.LoginTracker;
import login.LoginViewContract;
import uep.UepAuthTracker;
import validation.EmailValidator;

public class LoginForgotPasswordFragment extends Fragment {
 
	/**
	 * Tag passed to DrarerioNetwork.cancelAllRequestsByTag whenever the fragment pauses.
	 */
	private final String mRequestTag = "LoginForgotPasswordFragment.request.tag";
	/**
	 * Supplied by the host and must be non-null by onViewCreated, which calls bindView on it; it
	 * is also told when the reset email is sent.
	 */
	private LoginViewContract mLoginViewContract;
	/**
	 * Handed unchanged to LoginActivity.onSecondaryAction; stays null if setLoginDataModel is
	 * never called.
	 */
	private LoginDataModel mLoginDataModel;

  /**
   * Saved under "hasTrackedUepAuthViewed" so a recreated fragment does not report the auth view a
   * second time.
   */
  private boolean mHasTrackedUepAuthViewed;

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
  		 
		// attachToRoot is false because the fragment manager attaches the returned view to the
		// container itself.
		View view = layoutInflater.inflate(R.layout.fragment_login_forgot_password, viewGroup, false);
		((ImageView) view.findViewById(R.id.drarerio_logo)).setImageResource(ViewUtils.getDrarerioLogoResId());
		return view;
	}

  @Override
  public void onPause() {
    super.onPause();
    DrarerioNetwork.cancelAllRequestsByTag(mRequestTag);
  }

  @Override
	public void onResume() {
  	super.onResume();
    // Runs on every resume, so returning to this screen reports the page state again.
    Analytics.trackState()
			.setPageName( "account", "forget password", "enter email")
			.setCaller(getClass(), "onResume")
			.setActivity(requireActivity().getClass())
			.track();

    UserManager userManager = UserManager.getInstance();

    // Track the UEP auth view once, only for users who are not logged in
    if (!mHasTrackedUepAuthViewed
      && FeatureFlags.isEnabled("uep_sdk_sessionization_test")
      && (userManager == null || !userManager.isLoggedIn())) {

      // Set before tracking, so later resumes of this instance skip the block; a null UserManager
      // counts as logged out.
      mHasTrackedUepAuthViewed = true;
      UepAuthTracker.trackAuthViewed(requireContext(), "forgot_password");
    }
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean("hasTrackedUepAuthViewed", mHasTrackedUepAuthViewed);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
  	super.onViewCreated(view, savedInstanceState);

    // onViewCreated runs before onResume, so the restored flag is in place before the tracking
    // check; a fresh instance starts with false.
    if (savedInstanceState != null) {
      mHasTrackedUepAuthViewed = savedInstanceState.getBoolean("hasTrackedUepAuthViewed", false);
    }
  	
  	final EditText emailField = view.findViewById(R.id.login_email);
		emailField.setText(UserManager.getInstance().getEmail());
  	
  	mLoginViewContract.bindView(view);
  	
  	setupSecondaryAction(view);
  	
  	// The keyboard path calls this with a null view, which the lambda never reads.
  	final View.OnClickListener formSubmitAction = v -> {

        String emailString = emailField.getText().toString();
        // An empty field or text rejected by EmailValidator only gets an error on the input
        // layout; no request is sent.
        if (TextUtils.isEmpty(emailString)) {
          showEmailErrorRes(R.string.error_empty_email);
          return;
        }

        if (!EmailValidator.isValid(emailString)) {
          showEmailErrorRes(R.string.error_invalid_email);
          return;
        }
        // The auth type, defaulting to null, is converted to a user status type for the reset
        // input.
        String authType = UserManager.getAuthType(getActivity(), null);

        ResetPasswordInput input = new ResetPasswordInput(emailString, UserStatusTypeParamsKt.toUserStatusType(authType));
        // Paired with endRequest, which each of the callback's three methods calls.
        LoginTracker.INSTANCE.startRequest();
        UserServiceKt.resetPassword(input)
            .enqueue(resetPasswordCallback);

        // Disabling the field and button while waiting blocks repeated submits until the callback
        // hides progress.
        showProgress(true);
    };

    emailField.setOnEditorActionListener((textView, i, keyEvent) -> {
      // Only the Done action submits; returning false for other actions lets default editor
      // handling continue.
      if (i == EditorInfo.IME_ACTION_DONE) {
        formSubmitAction.onClick(null);
        return true;
      }
      return false;
    });

  	view.findViewById(R.id.login_submit).setOnClickListener(formSubmitAction);
  }
  
  public void setLoginViewContract(LoginViewContract loginViewContract) {
		this.mLoginViewContract = loginViewContract;
	}

  public void setLoginDataModel(LoginDataModel loginDataModel) {
		this.mLoginDataModel = loginDataModel; 
	}

  protected void setupSecondaryAction(@NonNull View view) {
    View.OnClickListener secondaryActionClickListener = v -> {
      // Assumes the host is a LoginActivity; when the fragment is detached, getActivity is null
      // and the click does nothing.
      LoginActivity loginActivity = (LoginActivity) getActivity();
      if (loginActivity != null) {
        loginActivity.onSecondaryAction(mLoginDataModel);
      }
    };

    TextView loginSecondaryActionButton = view.findViewById(R.id.button_password_secondary_action);
    loginSecondaryActionButton.setOnClickListener(secondaryActionClickListener);
  }

  private Callback<ResetPasswordMutation.Data> resetPasswordCallback = new Callback<ResetPasswordMutation.Data>() {
    @Override
    public void onResponse(ResetPasswordMutation.Data data) {
      // Ends tracking before the isAdded check, so the request is closed even for a detached
      // fragment.
      LoginTracker.INSTANCE.endRequest();
      // getResources and the contract need an attached fragment, so late responses stop here.
      if (!isAdded()) {
        return;
      }

      showProgress(false);

      ResetPasswordResponse response = new ResetPasswordResponseMapper().map(data);
      if (response.isSuccess()) {
        String resetPasswordSentText = getResources().getString(R.string.my_drarerio_password_sent);
        // The toast uses the application instance rather than the activity.
        new LocationToast(DrarerioApplication.getInstance()).show(resetPasswordSentText);
        mLoginViewContract.onPasswordResetSent();

      } else {
        // The mapped error message from the response is shown on the email input.
        showEmailError(response.getErrorMessage());
      }
    }

    @Override
    public void onError(Throwable throwable) {
      // Unlike onResponse there is no isAdded check; showProgress and showEmailErrorRes each
      // return quietly when getView is null.
      LoginTracker.INSTANCE.endRequest();
      showProgress(false);

      showEmailErrorRes(R.string.server_error);
    }

    @Override
    public void onAuthErrorRequiringLogin(AuthFailureException e) {
      // Only closes the tracker request; no view state is changed here.
      LoginTracker.INSTANCE.endRequest();
    }
  };

  void showEmailError(String error) {
    // Skips silently when the view is gone, such as after the fragment's view is destroyed.
    if (getView() != null) {
      final TextInputLayout emailLayout = getView().findViewById(R.id.login_email_input_layout);
      emailLayout.setError(error);
    }
  }

  void showEmailErrorRes(@StringRes int errorStringRes) {
    if (getView() != null) {
      final TextInputLayout emailLayout = getView().findViewById(R.id.login_email_input_layout);
      emailLayout.setError(getString(errorStringRes));
    }
  }

  void showProgress(boolean show) {
    View view = getView();
    if (view != null) {
      View progressBar = view.findViewById(R.id.progress);
      // A new animator is built on each call around the same progress view.
      ProgressBarAnimator progressBarAnimator = new ProgressBarAnimator(progressBar, new Handler());

      if (show) {
        progressBarAnimator.show();
      } else {
        progressBarAnimator.hide();
      }

      // The field and button are enabled exactly when progress is hidden, so show true locks input
      // and show false restores it.
      getView().findViewById(R.id.login_email).setEnabled(!show);
      getView().findViewById(R.id.login_submit).setEnabled(!show);
    }
  }

}
