/*
 * Shows a rental floor plan's primary photo full screen in the gallery fragment, with a
 * request-info button driven by FloorPlanGalleryPresenter. The gallery model and the floor plan
 * model come as parcelables from the intent built by createIntent. loadIntentData fills them
 * lazily, because onAttachFragment can run during super.onCreate, before onCreate loads them
 * itself. onCreate binds the button, attaches the presenter and sets up back stack tracking. The
 * presenter then calls back into the GalleryView methods to track views, update or hide the button
 * and open lead forms. While the activity is resumed, a local broadcast can turn the button
 * animator's sliding on or off.
 */
package com.drarerio.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.drarerio.android.R;
import com.drarerio.android.DrarerioApplication;
import com.drarerio.android.activity.presenters.FloorPlanGalleryPresenter;
import com.drarerio.android.analytics.FragmentBackStackTracker;
import com.drarerio.android.analytics.LeadAnalyticsEvent;
import com.drarerio.android.analytics.ScreenTracker;
import com.drarerio.android.fragment.BaseLeadFormFragment;
import com.drarerio.android.fragment.CommunityContactFragment;
import com.drarerio.android.fragment.FullScreenGalleryFragment;
import com.drarerio.android.fragment.PreQualifiedLeadFormFragment;
import com.drarerio.android.module.contactAgent.ContactAgentSource;
import com.drarerio.android.module.contactAgent.ContactAgentUiModel;
import com.drarerio.android.module.gallery.GalleryUiModel;
import com.drarerio.android.popups.LocationToast;
import com.drarerio.android.ui.RequestInfoButton;
import com.drarerio.android.utils.ExtrasUtils;
import com.drarerio.android.ui.RequestInfoAnimator;
import com.drarerio.android.ui.RequestInfoAnimatorPhone;
import com.drarerio.android.ui.RequestInfoAnimatorTablet;
import com.drarerio.android.view.helper.requestinfo.RequestInfoFlags;
import com.drarerio.core.analytics.Analytics;
import com.drarerio.core.analytics.AnalyticsEvent;
import com.drarerio.kotlincore.contactAgent.CommunityFormModel;
import com.drarerio.kotlincore.contactAgent.LeadFormPreQualifierConfirmationModel;
import com.drarerio.kotlincore.model.ContactAgentPropertyInfoModel;
import com.drarerio.kotlincore.property.floorPlan.RentalFloorPlanPreviewPlan;
import com.drarerio.kotlincore.utils.StringUtils;

import app.leads.PostLeadNavigator;
import ba.ListingFormatter;
import common.RequestInfoBinder;
import requestinfo.RequestInfoMessage;
import postlead.PostLeadResultModel;

import java.util.Collections;

/**
 * Shows the floor plan image maximized and the ability to request more info.
 */
public class FullScreenFloorplanGalleryActivity extends FullScreenGalleryActivity implements FloorPlanGalleryPresenter.GalleryView{
    /**
     * Prefixes for the analytics label in trackRequestInfoClick; the button text is appended, so
     * "Request Info" on a valid plan becomes "floorplan button:Request Info".
     */
    public static final String REQUEST_INFO_FLOORPLAN_BUTTON_POSITION = "floorplan button:";
    public static final String REQUEST_INFO_STICKY_BUTTON_POSITION = "bottom sticky button:";
    /**
     * A single state name shared by the gallery view event and the request-info click event.
     */
    public static final String ANALYTIC_STATE_FULL_SCREEN_FLOOR_PLAN_GALLERY = Analytics.stateName(FullScreenFloorplanGalleryActivity.class, "trackState");

    private FullScreenGalleryFragment mFullScreenGalleryFragment;
    private FragmentBackStackTracker mFragmentBackStackTracker;
    private GalleryUiModel mGalleryUiModel;
    private RentalFloorPlanPreviewPlan mFloorPlanModel;
    private RequestInfoButton mRequestInfoButton;
    private RequestInfoAnimator mFloatingRequestInfoAnimator;

    /**
     * Created and attached in onCreate, and only once both models have loaded.
     */
    FloorPlanGalleryPresenter mPresenter;

    /**
     * Delivered only between onResume and onPause, where it is registered and unregistered. The
     * sliding action passes its boolean extra to the animator's setSlidingEnabled, defaulting to
     * true when the extra is absent.
     */
    private BroadcastReceiver mLocalBroadcastReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if ("com.android.drarerio.intent.action.SHOW_request_enable_sliding".equals(action)) {
                final boolean enable = intent.getBooleanExtra("extra_sliding_enabled_show_request_info", true);
                mFloatingRequestInfoAnimator.setSlidingEnabled(enable, true);
            }
        }
    };

    /**
     * Each model is read only while its field is null, so repeated calls from onAttachFragment and
     * onCreate read each extra at most once.
     */
    private void loadIntentData() {
        if(mGalleryUiModel == null) {
            mGalleryUiModel = getIntent().getParcelableExtra("com.drarerio.android.bundle.key_home_gallery_model");
        }
        if(mFloorPlanModel == null) {
            mFloorPlanModel = getIntent().getParcelableExtra("com.drarerio.android.detail_listing_floorplan_model");
        }
    }

    /**
     * Uses the same keys that loadIntentData reads; if either model is null, onCreate finishes the
     * activity.
     */
    public static Intent createIntent(Context context, GalleryUiModel model, RentalFloorPlanPreviewPlan floorplanModel) {
        Intent intent = new Intent(context, FullScreenFloorplanGalleryActivity.class);
        intent.putExtra("com.drarerio.android.bundle.key_home_gallery_model", model);
        intent.putExtra("com.drarerio.android.detail_listing_floorplan_model", floorplanModel);
        return intent;
    }

    @NonNull
    private RequestInfoAnimator createRequestInfoAnimator(View requestInfoButton) {
        if (DrarerioApplication.isTablet(getResources())) {
            return new RequestInfoAnimatorTablet(requestInfoButton);
        }
        return new RequestInfoAnimatorPhone(requestInfoButton);
    }

    /**
     * The tracker listens to back stack changes through a ScreenTracker, and trackGalleryView
     * checks its suppression. This runs last in onCreate, so the tracker is null before that
     * point.
     */
    private void setupBackStackTracker() {
        final ScreenTracker screenTracker = new ScreenTracker(this);
        mFragmentBackStackTracker = new FragmentBackStackTracker(getSupportFragmentManager(), screenTracker);
        getSupportFragmentManager().addOnBackStackChangedListener(mFragmentBackStackTracker);
    }

    @Override
    public void trackGalleryView() {
        // Sends no event while the back stack tracker reports suppression; otherwise sends a rent
        // / pdp / floor plan photo gallery page event keyed by the listing key.
        if (mFragmentBackStackTracker.isSuppressed()) {
            return;
        }

        ((AnalyticsEvent) Analytics.builder()
                .setPage("rent", "pdp", "floor plan photo gallery")
                .setState(ANALYTIC_STATE_FULL_SCREEN_FLOOR_PLAN_GALLERY)
                .setSource(getClass())
                .setProperty(mGalleryUiModel.getListingKey()))
                .send();
    }

    /**
     * Labels the click by the button's position: the floor plan button when StringUtils.isValid
     * accepts the plan id, the bottom sticky button otherwise. The lead event is built from the
     * listing id with type FOR_RENT, and it carries the plan id in either case.
     */
    final void trackRequestInfoClick(final String buttonText) {
        final String requestInfoPosition = StringUtils.isValid(mFloorPlanModel.getPlanId())
                ? REQUEST_INFO_FLOORPLAN_BUTTON_POSITION + buttonText
                : REQUEST_INFO_STICKY_BUTTON_POSITION + buttonText;

        new LeadAnalyticsEvent(new ContactAgentUiModel(new ContactAgentPropertyInfoModel(mGalleryUiModel.getListingId(), null, "FOR_RENT", null, null)))
                .setState(ANALYTIC_STATE_FULL_SCREEN_FLOOR_PLAN_GALLERY)
                .setPlanId(mFloorPlanModel.getPlanId())
                .setLabel(requestInfoPosition)
                .send();
    }

    @Override
    public void showPopupMessage(int messageResId) {
        new LocationToast(this).show(messageResId);
    }

    @Override
    public void showMessage(String key, Object value) {
        // Writes through ExtrasUtils under the same key scheme that getStoredValue reads from.
        ExtrasUtils.setExtraValue(this, key, value);
    }

    @Override
    public void hideRequestInfoButton() {
        // GONE, so the button also gives up its layout space.
        mRequestInfoButton.setVisibility(View.GONE);
    }

    @Override
    public void showLeadForm(ContactAgentUiModel contactAgentUiModel) {
        // The community form carries the plan id and plan name, with null between them, and the
        // dialog tag matches the one used by showPreQualifiedLeadForm.
        final BaseLeadFormFragment baseLeadFormFragment = CommunityContactFragment.Companion.create(contactAgentUiModel,
                new CommunityFormModel(mFloorPlanModel.getPlanId(), null, mFloorPlanModel.getPlanName()));
        baseLeadFormFragment.setLeadFormLocation(ContactAgentSource.PDP_FLOOR_PLAN_GALLERY);
        ListingFormatter.showDialog(getSupportFragmentManager(), baseLeadFormFragment, "lead_form_dialog_tag");
    }

    @Override
    public void showAlert(@Nullable PostLeadResultModel postLeadResultModel) {
        // A null result shows nothing.
        if (postLeadResultModel != null) {
            PostLeadNavigator.INSTANCE.showLeadModel(postLeadResultModel, getSupportFragmentManager());
        }
    }

    @Override
    public void updateRequestInfoButton(@NonNull RequestInfoMessage requestInfoMessage, int state) {
        // The text is resolved with the button's own context, and the enabled state comes from the
        // state flags through RequestInfoFlags.
        mRequestInfoButton.setText(requestInfoMessage.getText(mRequestInfoButton.getContext()));
        mRequestInfoButton.setEnabled(RequestInfoFlags.isButtonEnabled(state));
    }

    @Override
    public void showPreQualifiedLeadForm(ContactAgentUiModel contactAgentUiModel, LeadFormPreQualifierConfirmationModel preQualifiedConfirmationState) {
        // Uses the same community form as showLeadForm, passed through the pre-qualified form
        // builder together with the confirmation state.
        final PreQualifiedLeadFormFragment preQualifiedLeadFormFragment = new PreQualifiedLeadFormFragment.Builder(contactAgentUiModel, preQualifiedConfirmationState)
                .withCommunityForm(new CommunityFormModel(mFloorPlanModel.getPlanId(), null, mFloorPlanModel.getPlanName()))
                .build();
        ListingFormatter.showDialog(getSupportFragmentManager(), preQualifiedLeadFormFragment, "lead_form_dialog_tag");
    }

    @Override
    public Object getStoredValue(String key) {
        return ExtrasUtils.getExtraValue(this, key);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // Only the full-screen gallery fragment of the expected type is taken. Data is loaded here
        // too, since attachment can come before onCreate's load. With both models present, the
        // gallery gets a one-item list holding the plan's primary photo URL and starts at index 0.
        if (fragment.getId() == R.id.fragment_full_screen_gallery && fragment instanceof FullScreenGalleryFragment) {
            mFullScreenGalleryFragment = (FullScreenGalleryFragment) fragment;
            loadIntentData();
            if (mGalleryUiModel != null && mFloorPlanModel != null) {
                mFullScreenGalleryFragment.setGalleryData(mGalleryUiModel, Collections.singletonList(mFloorPlanModel.getPrimaryPhoto().getUrl()), 0);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadIntentData();

        // If either model is missing, the failure is reported to Crashlytics and the activity
        // finishes. The early return skips all button and presenter setup, so those fields stay
        // null.
        if(mGalleryUiModel == null || mFloorPlanModel == null) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(getClass().getName() + " got no data from intent"));
            finish();
            return;
        }

        mRequestInfoButton = findViewById(R.id.full_screen_gallery_request_info_button);
        // The button is bound to the gallery's contact source before the animator wraps it and it
        // is made visible.
        RequestInfoBinder.bind(mRequestInfoButton, mGalleryUiModel.getContactSource());
        mFloatingRequestInfoAnimator = createRequestInfoAnimator(mRequestInfoButton);
        mRequestInfoButton.setVisibility(View.VISIBLE);

        mPresenter = new FloorPlanGalleryPresenter(mGalleryUiModel, mFloorPlanModel);
        mPresenter.attach(this);

        // Each click first logs the trimmed button text as the label, then notifies the presenter.
        mRequestInfoButton.setOnClickListener(view -> {
            FullScreenFloorplanGalleryActivity.this.trackRequestInfoClick(mRequestInfoButton.getText().toString().trim());
            mPresenter.onRequestInfoClicked();
        });
        setupBackStackTracker();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Matches the registration in onResume, so no broadcast reaches the animator while the
        // activity is paused.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocalBroadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        final IntentFilter intentFilter = new IntentFilter();
        // Listens only for the sliding toggle action.
        intentFilter.addAction("com.android.drarerio.intent.action.SHOW_request_enable_sliding");

        LocalBroadcastManager.getInstance(this).registerReceiver(mLocalBroadcastReceiver, intentFilter);
    }
}
