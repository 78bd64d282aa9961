/*
 * Runs the user profile edit screen: it binds the form views, fills them from a fetched
 * ProfileModel, validates input and sends a profile save request. The owning activity calls
 * initialize first, then forwards lifecycle, menu, back and activity-result calls here. The rental
 * resume and change password sub-screens each have their own delegate. While one of them reports
 * isShowing, most calls are passed to it and the profile form is left alone. Unsaved form input
 * goes into the Bundle as a UserProfileDelegate$ScreenUserProfileModel, and when it holds text the
 * profile is not refetched on start, so that input stays on screen.
 */
package com.drarerio.android.delegate;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import com.google.android.material.textfield.TextInputLayout;
import androidx.appcompat.widget.Toolbar;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.drarerio.android.R;
import com.drarerio.android.DrarerioApplication;
import com.drarerio.android.ui.UserProfileView;
import com.drarerio.android.util.DisplayUtils;
import com.drarerio.core.analytics.Analytics;
import com.drarerio.core.user.UserSession;
import com.drarerio.javacore.api.params.ProfileParams;
import com.drarerio.javacore.api.request.ProfileFetchRequest;
import com.drarerio.javacore.api.request.ProfileSaveRequest;
import com.drarerio.android.network.api.models.ProfileModel;
import com.drarerio.javacore.util.UserTypeUtils;

import java.util.Arrays;
import java.util.List;

public class UserProfileDelegate implements View.OnFocusChangeListener, LifecycleDelegate {

    /**
     * Tag passed to the request manager's cancel in onPause.
     */
    private static final String REQUEST_TAG = UserProfileDelegate.class.getSimpleName();
    /**
     * Request codes read in onActivityResult: a RESULT_OK for this one reloads the profile, and
     * for the next one reruns saveProfile.
     */
    public static final int REQUEST_CODE_LOAD_USER_PROFILE = 1201;
    public static final int REQUEST_CODE_UPDATE_USER_PROFILE = 1202;
    public static final String ANALYTIC_STATE_USER_PROFILE = Analytics.getTrackingName(UserProfileDelegate.class, "trackState");
    private static final String KEY_IS_RENTER_RESUME_PROFILE_SHOWING = "user_prof_rental_resume_showing";
    private static final String KEY_IS_CHANGE_PASSWORD_SHOWING = "user_prof_change_password_showing";
    private static final String KEY_PROFILE_MODEL = "user_prof_key_profile_model";

    /**
     * Model written to and read back from the saved-state Bundle. It may be null, and
     * onRestoreInstanceState re-shows it only when it is non-null.
     */
    ProfileModel profileModel;

    Context context;
    private View root;
    TextInputLayout nameTextInputLayout;
    TextInputLayout locationTextInputLayout;
    AutoCompleteTextView location;
    /**
     * Id of the chosen location. Null means none is chosen, and saveProfile and onFocusChange
     * treat that as an invalid location even when the field shows text.
     */
    String selectedLocationId;
    String selectedLocation;
    TextInputLayout phoneTextInputLayout;

    private UserProfileView avatar;
    private EditText nameView;
    private EditText emailView;
    private EditText phoneView;
    private Spinner userTypeSpinner;
    private TextView privacyInfo;
    private View rentalResumeButton;
    private View rentalResumeLabel;
    private RentalResumeDelegate rentalResumeDelegate;
    private ChangePasswordDelegate changePasswordDelegate;
    private TextView passwordLabel;
    private Button changePasswordButton;

    /**
     * Cleared when restored input has text or when an activity result is not RESULT_OK; onStart
     * then skips loadUserProfile and the form keeps what it shows.
     */
    private boolean shouldGetProfileInfo = true;

    public UserProfileDelegate() {
        super();
    }

    /**
     * Must run before any other call here, since every other method reads the views and delegates
     * set up in it. A non-null bundle is the one filled by onSaveInstanceState.
     */
    public final void initialize(Activity context, Bundle bundle, View root) {
        this.root = root;
        this.context = context;
        avatar = (UserProfileView) root.findViewById(R.id.activity_user_profile_avatar);
        nameView = (EditText) root.findViewById(R.id.activity_user_profile_name);
        nameTextInputLayout = (TextInputLayout) root.findViewById(R.id.user_profile_name_input_layout);
        phoneTextInputLayout = (TextInputLayout) root.findViewById(R.id.user_profile_phone_input_layout);
        emailView = (EditText) root.findViewById(R.id.activity_user_profile_email);
        phoneView = (EditText) root.findViewById(R.id.activity_user_profile_phone);
        // The phone field gets the phone keyboard and the platform watcher that formats the number
        // as it is typed.
        phoneView.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneView.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        userTypeSpinner = (Spinner) root.findViewById(R.id.activity_user_profile_user_type);
        rentalResumeButton = root.findViewById(R.id.activity_user_profile_rental_resume);
        rentalResumeLabel = root.findViewById(R.id.activity_user_profile_rental_resume_label);
        locationTextInputLayout = (TextInputLayout) root.findViewById(R.id.user_profile_location_input_layout);
        location = (AutoCompleteTextView) root.findViewById(R.id.activity_user_profile_location);

        location.setAdapter(new LocationAutoCompleteAdapter(this));
        location.setOnItemClickListener(new LocationItemClickListener(this));
        // This class is the one focus listener for all three fields; onFocusChange tells them
        // apart by view identity.
        location.setOnFocusChangeListener(this);
        nameView.setOnFocusChangeListener(this);
        phoneView.setOnFocusChangeListener(this);

        privacyInfo = (TextView) root.findViewById(R.id.activity_user_profile_privacy_info);
        rentalResumeDelegate = new RentalResumeDelegate();
        changePasswordDelegate = new ChangePasswordDelegate();

        passwordLabel = (TextView) root.findViewById(R.id.activity_user_profile_password_label);
        changePasswordButton = (Button) root.findViewById(R.id.activity_user_profile_change_password);
        changePasswordButton.setOnClickListener(new ChangePasswordClickListener(this));
        // if user logged in via social we don't show reset password functionality
        if (UserSession.getInstance().isSocialAccount()) {
            changePasswordButton.setVisibility(View.GONE);
            passwordLabel.setVisibility(View.GONE);
        }

        // The sub-delegates get the top of the view hierarchy rather than the form's own root.
        rentalResumeDelegate.initialize(context, root.getRootView());
        changePasswordDelegate.initialize(context, root.getRootView());

        if (bundle != null) {
            // Same key that onSaveInstanceState uses: the class's toString().
            final UserProfileDelegate$ScreenUserProfileModel screenUserProfileModel = bundle.getParcelable(UserProfileDelegate$ScreenUserProfileModel.class.toString());
            final String name = screenUserProfileModel.getName();
            final String phone = screenUserProfileModel.getPhone();
            final int userType = screenUserProfileModel.getUserType();
            final String locationName = screenUserProfileModel.getLocationName();
            final String locationId = screenUserProfileModel.getLocationId();
            // keep the user's unsaved input instead of reloading the profile
            if (screenUserProfileModel.hasData()) {
                shouldGetProfileInfo = false;
            }
            //user inputs
            if (!TextUtils.isEmpty(name)) {
                nameView.setText(name);
            }
            if (!TextUtils.isEmpty(phone)) {
                phoneView.setText(phone);
            }
            // Restores the saved spinner position as is. For example, position 2 selects the third
            // entry of whatever adapter the spinner holds at this point.
            userTypeSpinner.setSelection(userType);
            // Location text and both selection fields are restored together. A blank saved name
            // leaves selectedLocationId null, so saveProfile will reject the location.
            if (!TextUtils.isEmpty(locationName)) {
                location.setText(locationName);
                selectedLocation = locationName;
                selectedLocationId = locationId;
            }
        }

        // The pre-draw listener is registered only on tablets or large layouts.
        if (DisplayUtils.isTablet(context.getResources()) || DrarerioApplication.isLargeLayout()) {
            root.getViewTreeObserver().addOnPreDrawListener(new ProfilePreDrawListener(this, root));
        }
    }


    @Override
    public final void onResume() {
        // Only one sub-screen gets the call; rental resume takes it if both report showing.
        if (isRentalResumeShowing()) {
            rentalResumeDelegate.onResume();
        }

        else if (isChangePasswordShowing()) {
            changePasswordDelegate.onResume();
        }
    }

    @Override
    public final void onStart() {
        if (isRentalResumeShowing()) {
            rentalResumeDelegate.onStart();
        }

        else if (isChangePasswordShowing()) {
            changePasswordDelegate.onStart();
        }

        else {
            // On the main form the fetch runs only when there is no restored input, but the
            // overview is tracked on every start.
            if (shouldGetProfileInfo) {
                loadUserProfile();
            }
            trackOverviewView();
        }
    }

    private void loadUserProfile() {
        final ProfileParams profileParams = new ProfileParams();
        // The same callback object fills all three callback slots of the request, and the params
        // are left empty.
        final ProfileFetchCallback callback = new ProfileFetchCallback(this, (byte) 0);
        ProfileFetchRequest request =
                new ProfileFetchRequest(profileParams, callback, callback, callback);
        DrarerioApplication.getRequestManager().add(request);
    }

    void showProfile(ProfileModel result) {

        // Overwrites the form fields with the server values, replacing anything typed.
        // onRestoreInstanceState saves the typed text before this call and puts it back after.
        avatar.setImageUri(result.imgUri);
        nameView.setText(result.name);
        emailView.setText(result.email);
        phoneView.setText(result.phone);

        selectedLocationId = result.locationId;
        selectedLocation = result.location;

        // One flag drives the label, the button, its click listener and, further down, the privacy
        // text.
        final int showRenterResume = result.showRentalResume ? View.VISIBLE : View.GONE;
        rentalResumeLabel.setVisibility(showRenterResume);
        rentalResumeButton.setVisibility(showRenterResume);

        if (result.showRentalResume) {
            rentalResumeButton.setOnClickListener(new RentalResumeClickListener(this));
        }

        // With a null type, the spinner keeps its previous adapter and selection.
        if (result.type != null) {
            final List<String> types;

            // Pros and consumers get different option arrays. The index is then found by matching
            // result.type's string in the same array the adapter uses, so position and entries
            // agree. The pro spinner is disabled so its type cannot be changed.
            if (result.isRealEstatePro()) {
                types = Arrays.asList(context.getResources().getStringArray(R.array.profile_pro_user_types_array));
            } else {
                types = Arrays.asList(context.getResources().getStringArray(R.array.profile_consumer_user_types_array));
            }

            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.simple_spinner_item, types);
            adapter.setDropDownViewResource(R.layout.simple_action_spinner_drop_down);
            userTypeSpinner.setAdapter(adapter);

            if (result.isRealEstatePro()) {
                final int spinnerProUserTypeIndex = UserTypeUtils.findIndex(result.type.toString(), context.getResources().getStringArray(R.array.profile_pro_user_types_array));
                userTypeSpinner.setSelection(spinnerProUserTypeIndex);
                userTypeSpinner.setEnabled(false);
            } else {
                final int userTypeIndex = UserTypeUtils.findIndex(result.type.toString(), context.getResources().getStringArray(R.array.profile_consumer_user_types_array));
                userTypeSpinner.setSelection(userTypeIndex);
            }
        }

        location.setText(result.location);

        final int privacyInfoVal = result.showRentalResume ? R.string.user_profile_privacy_content_rental : R.string.user_profile_privacy_content;
        privacyInfo.setText(privacyInfoVal);
    }

    @Override
    public final void onPause() {
        // Cancels whatever the request manager holds under REQUEST_TAG, before passing the pause
        // to any showing sub-screen.
        DrarerioApplication.getRequestManager().cancel(REQUEST_TAG);
        if (isRentalResumeShowing()) {
            rentalResumeDelegate.onPause();
        } else if (isChangePasswordShowing()) {
            changePasswordDelegate.onPause();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // Both flags are written every time, so a restore can tell which sub-screen, if any, was
        // on top.
        bundle.putBoolean(KEY_IS_RENTER_RESUME_PROFILE_SHOWING, isRentalResumeShowing());
        bundle.putBoolean(KEY_IS_CHANGE_PASSWORD_SHOWING, isChangePasswordShowing());
        if (isRentalResumeShowing()) {
            rentalResumeDelegate.onSaveInstanceState(bundle);
        } else if (isChangePasswordShowing()) {
            changePasswordDelegate.onSaveInstanceState(bundle);
        }

        // Captures the form as typed, with the spinner position rather than its text. The location
        // id is the last picked one, not derived from the typed location text.
        final UserProfileDelegate$ScreenUserProfileModel userProfileModel = new UserProfileDelegate$ScreenUserProfileModel();
        userProfileModel.setName(nameView.getText().toString());
        userProfileModel.setPhone(phoneView.getText().toString());
        userProfileModel.setLocationName(location.getText().toString());
        userProfileModel.setLocationId(selectedLocationId);
        userProfileModel.setUserType(userTypeSpinner.getSelectedItemPosition());
        bundle.putParcelable(UserProfileDelegate$ScreenUserProfileModel.class.toString(), userProfileModel);
        // May be null; onRestoreInstanceState then skips re-showing it.
        bundle.putParcelable(KEY_PROFILE_MODEL, profileModel);
    }

    /**
     * Order matters: the sub-screen flags are reapplied first, then the stored model, if any, is
     * shown with the restored input kept, then the call goes to whichever sub-screen is now showing.
     */
    public final void onRestoreInstanceState(Bundle bundle) {
        if (bundle != null) {
            // A missing key reads as false, so neither sub-screen is switched on.
            final boolean isRentalResumeShowing = bundle.getBoolean(KEY_IS_RENTER_RESUME_PROFILE_SHOWING);
            final boolean isChangePasswordShowing = bundle.getBoolean(KEY_IS_CHANGE_PASSWORD_SHOWING);
            // setRentalResumeShowing(true) runs only the sub-delegate's onResume, because
            // updateDelegate calls onStart only for false, and then rebuilds the menu.
            if (isRentalResumeShowing) {
                setRentalResumeShowing(true);
            }
            if (isChangePasswordShowing) {
                setChangePasswordShowing(true);
            }

            profileModel = (ProfileModel) bundle.getParcelable(KEY_PROFILE_MODEL);
            if (profileModel != null) {
                // Typed values are read before showProfile so they can be written back over the
                // server values. Only name, phone and location survive; email, avatar and spinner
                // come from the model.
                final String name = nameView.getText().toString();
                final String phone = phoneView.getText().toString();
                final String locationName = location.getText().toString();
                final String locationSelection = selectedLocation;
                final String locationId = selectedLocationId;
                showProfile(profileModel);
                nameView.setText(name);
                phoneView.setText(phone);
                location.setText(locationName);
                selectedLocation = locationSelection;
                selectedLocationId = locationId;
            }

        }
        if (isRentalResumeShowing()) {
            rentalResumeDelegate.onRestoreInstanceState(bundle);
        }
        else if (isChangePasswordShowing()) {
            changePasswordDelegate.onRestoreInstanceState(bundle);
        }
    }

    private void saveProfile() {

        // Checks run in a fixed order (name, email, location, phone) and stop at the first failure
        // with no request sent. Only the name error is cleared here on success.
        final String name = nameView.getText().toString();
        if (TextUtils.isEmpty(name)) {
            nameTextInputLayout.setError(context.getResources().getString(R.string.user_profile_name_empty));
            return;
        }

        // matches() needs the whole string to fit, so only letters and whitespace pass. For
        // example, "Ann Lee" passes, while "Ann-Lee" or "Ann2" fails.
        if (!name.matches("^[a-zA-Z\\s]+")) {
            nameTextInputLayout.setError(context.getResources().getString(R.string.user_profile_name_invalid));
            return;
        }

        nameTextInputLayout.setError(null);

        final String email = emailView.getText().toString().trim();
        if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            // This error goes on the EditText itself, while the other fields report through their
            // TextInputLayout.
            emailView.setError(context.getResources().getString(R.string.user_profile_email_invalid));
            return;
        }

        // Only a picked suggestion sets the id, so typed text alone fails here.
        if (selectedLocationId == null) {
            locationTextInputLayout.setError(context.getResources().getString(R.string.user_profile_location_invalid));
            return;
        }

        final String phone = phoneView.getText().toString().trim();
        // The trimmed text must be non-empty and match the platform PHONE pattern, which accepts
        // digits along with separators such as spaces, dashes and parentheses.
        if (TextUtils.isEmpty(phone) || !Patterns.PHONE.matcher(phone).matches()) {
            phoneTextInputLayout.setError(context.getResources().getString(R.string.user_profile_phone_invalid));
            return;
        }

        final ProfileParams params = new ProfileParams();
        params.setName(name);
        params.setEmail(email);
        params.setLocationId(selectedLocationId);
        params.setPhone(phone);
        // The spinner's displayed string is sent as the user type.
        params.setUserType((String) userTypeSpinner.getSelectedItem());

        final ProfileSaveCallback callback = new ProfileSaveCallback(this, params);
        final ProfileSaveRequest request = new ProfileSaveRequest(params, callback, callback, callback);
        DrarerioApplication.getRequestManager().add(request);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Acts only when a field loses focus. Name and phone errors are set when the field is
        // empty and cleared otherwise; the phone pattern is checked only in saveProfile. The
        // location error is only set here, never cleared.
        if (!hasFocus) {
            if (view == nameView) {
                if (TextUtils.isEmpty(nameView.getText().toString())) {
                    nameTextInputLayout.setError(context.getResources().getString(R.string.user_profile_name_empty));
                }
                else {
                    nameTextInputLayout.setError(null);
                }
            }

            else if (view == phoneView) {
                if (TextUtils.isEmpty(phoneView.getText().toString())) {
                    phoneTextInputLayout.setError(context.getResources().getString(R.string.user_profile_phone_invalid));
                }
                else {
                    phoneTextInputLayout.setError(null);
                }
            }

            else if (view == location) {
                if (selectedLocationId == null) {
                    locationTextInputLayout.setError(context.getResources().getString(R.string.user_profile_location_invalid));
                }
            }
        }
    }

    public final void setRentalResumeShowing(boolean value) {
        // invalidateOptionsMenu on the next line makes the activity rebuild its options menu for
        // the new sub-screen state.
        updateDelegate(rentalResumeDelegate, value);
        ((Activity) context).invalidateOptionsMenu();
    }

    private void setChangePasswordShowing(boolean value) {
        updateDelegate(changePasswordDelegate, value);
        ((Activity) context).invalidateOptionsMenu();
    }

    /**
     * For true, only onResume runs; for false, onResume runs and then onStart.
     */
    private static void updateDelegate(LifecycleDelegate delegate, boolean value) {
        delegate.onResume();
        if (!value) {
            delegate.onStart();
        }
    }

    public final boolean onOptionsItemSelected(MenuItem item) {
        boolean val = false;
        // While a sub-screen shows, this does nothing and returns false. On the main form it
        // returns true for every item, not only save.
        if (!isRentalResumeShowing() && !isChangePasswordShowing()) {
            val = true;
            final int id = item.getItemId();
            if (id == R.id.user_profile_menu_save) {
                saveProfile();
            }
        }
        return val;
    }

    public final boolean setupToolbarMenu(Toolbar toolbar, Menu menu) {
        boolean val = true;
        // The first showing sub-screen builds the menu and decides the return value. The main form
        // sets its title, shows the save item and returns true.
        if (isRentalResumeShowing()) {
            val = rentalResumeDelegate.setupToolbarMenu(toolbar, menu);
        }

        else if (isChangePasswordShowing()) {
            val = changePasswordDelegate.setupToolbarMenu(toolbar, menu);
        }
        else {
            toolbar.setTitle(R.string.user_profile_title);
            menu.findItem(R.id.user_profile_menu_save).setVisible(true);
        }
        return val;
    }

    public final void onBackPressed() {
        // A showing sub-screen takes the back press and the overview is tracked again, since the
        // form is visible next. With no sub-screen showing, the activity finishes.
        if (isRentalResumeShowing()) {
            rentalResumeDelegate.onBackPressed();
            trackOverviewView();
            return;
        }

        if (isChangePasswordShowing()) {
            changePasswordDelegate.onBackPressed();
            trackOverviewView();
            return;
        }

        ((Activity) context).finish();
    }

    private boolean isRentalResumeShowing() {
        // False until initialize creates the delegates.
        return rentalResumeDelegate != null ? rentalResumeDelegate.isShowing() : false;
    }

    private boolean isChangePasswordShowing() {
        return changePasswordDelegate != null ? changePasswordDelegate.isShowing() : false;
    }

    @Override
    public final void onStop() {
        if (isRentalResumeShowing()) {
            rentalResumeDelegate.onStop();
        }

        else if (isChangePasswordShowing()) {
            changePasswordDelegate.onStop();
        }
    }

    @Override
    public final void onDestroy() {
        if (isRentalResumeShowing()) {
            rentalResumeDelegate.onDestroy();
        }

        else if (isChangePasswordShowing()) {
            changePasswordDelegate.onDestroy();
        }
    }

    private void trackOverviewView() {
        // The cast requires the form root's context to be an Activity.
        final Activity activity = (Activity) root.getContext();
        if (activity != null) {
            Analytics.getTracker().trackEvent("account", "user profile", "overview")
                    .withState(ANALYTIC_STATE_USER_PROFILE)
                    .withContext(activity.getClass())
                    .send();
        }
    }

    public final void onActivityResult(int requestCode, int resultCode) {
        if (isRentalResumeShowing()) {
            rentalResumeDelegate.onActivityResult(requestCode, resultCode);
        }

        else if (isChangePasswordShowing()) {
            changePasswordDelegate.onActivityResult(requestCode, resultCode);
        }

        else {
            // Main form only: a RESULT_OK reruns the load or save that matches the code. Any other
            // result, whatever the code, clears shouldGetProfileInfo so the next onStart does not
            // fetch.
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == REQUEST_CODE_LOAD_USER_PROFILE) {
                    loadUserProfile();
                } else if (requestCode == REQUEST_CODE_UPDATE_USER_PROFILE) {
                    saveProfile();
                }
            } else {
                shouldGetProfileInfo = false;
            }
        }
    }
}
