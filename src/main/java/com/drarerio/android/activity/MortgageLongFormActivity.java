/*
 * Fetches a mortgage long form when the screen starts, then swaps the whole content area to a
 * form, empty-state, error or lender screen. onCreate shows the progress bar and registers one
 * runnable per message code on a headless AsyncHandlerFragment, which it finds or adds under a
 * fixed tag. The network callback hides the progress bar and sends a code with a Bundle to that
 * tag. The runnable registered for that code then replaces android.R.id.content. The listing model
 * and placement come from the launching Intent, and isFromPdp shapes both the request and what a
 * failure does.
 */
package com.drarerio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.drarerio.android.R;
import com.drarerio.android.DrarerioApplication;
import com.drarerio.android.activity.base.BaseActivity;
import com.drarerio.android.fragment.EmptyStateFragment;
import com.drarerio.android.fragment.ErrorFragment;
import com.drarerio.android.fragment.LongFormFragment;
import com.drarerio.android.fragment.LongFormLenderFragment;
import com.drarerio.android.fragment.OpaqueLenderFragment;
import com.drarerio.android.fragment.asynchandler.AsyncFragmentSupport;
import com.drarerio.android.fragment.asynchandler.AsyncHandlerFragment;
import com.drarerio.android.mortgage.models.LongFormUserAnswerModel;
import com.drarerio.android.navigation.LaunchIntents;
import com.drarerio.android.network.api.models.MortgageLenderModel;
import com.drarerio.android.network.api.models.MortgageListingInfoModel;
import com.drarerio.android.network.api.models.MortgageLongFormModel;
import com.drarerio.android.network.api.services.MortgageService;
import com.drarerio.android.response.ResponseCallback;
import com.drarerio.android.response.error.ApiError;

public class MortgageLongFormActivity extends BaseActivity {
    /**
     * Key for the fetched form model inside the message Bundle; mShowMortgageLongFormRunnable
     * reads it back under the same key.
     */
    private static final String KEY_MORTGAGE_LONG_FORM_MODEL = "MortgageLongFormModel";
    /**
     * Message codes paired with runnables in setupAsyncHandler; the public ones are visible to
     * other classes so they can send them.
     */
    public static final int MSG_SHOW_MORTGAGE_LENDERS = 1002;
    public static final int MSG_SHOW_MORTGAGE_ERROR = 1003;
    public static final int MSG_SHOW_MORTGAGE_OPAQUE_LENDERS = 1005;
    private static final int MSG_SHOW_MORTGAGE_LONG_FORM = 1001;
    private static final int MSG_SHOW_MORTGAGE_EMPTY = 1004;
    ProgressBar mProgressBar;
    /**
     * When set, this listener receives every back press instead of the default behaviour;
     * onDestroy clears it.
     */
    protected OnBackPressedListener onBackPressedListener;
    /**
     * Intent extra read in onCreate; when it is absent, isFromPdp is false.
     */
    private static final String KEY_MORTGAGE_LONG_FORM_FROM_PDP = "MORTGAGE_LONGFORM_ACTIVITY.FROM_PDP";
    boolean isFromPdp;

    /**
     * Builds LongFormFragment from the form model in the message plus the listing model and
     * placement from the Intent, and the listing model may be null. The handler fragment was added
     * to the support manager, so its parent manager is that manager.
     */
    private AsyncHandlerFragment.AsyncMessageRunnable mShowMortgageLongFormRunnable = new AsyncHandlerFragment.AsyncMessageRunnable() {
        @Override
        public void run(Message msg, AsyncFragmentSupport fragment) {

            MortgageListingInfoModel mortgageListingInfoModel =
                    (MortgageListingInfoModel) getIntent().getParcelableExtra("com.drarerio.android.mortgage_model");

            FragmentTransaction ft =
                    fragment.getParentFragmentManager().beginTransaction();
            ft.replace(android.R.id
                            .content,
                    LongFormFragment.newInstance
                            ((MortgageLongFormModel) msg.getData().getParcelable
                                            (KEY_MORTGAGE_LONG_FORM_MODEL),
                                    mortgageListingInfoModel,
                                    getIntent().getStringExtra(
                                            "com.drarerio.android.bundle.key_mortgage_long_form_placement"),
                                    isFromPdp));
            ft.commit();
        }
    };

    private AsyncHandlerFragment.AsyncMessageRunnable mShowMortgageLendersRunnable = new AsyncHandlerFragment.AsyncMessageRunnable() {
        @Override
        public void run(Message msg, AsyncFragmentSupport fragment) {
            FragmentTransaction ft = fragment.getParentFragmentManager().beginTransaction();

            // The answer model is dereferenced below, so a lender message must carry it under this
            // key.
            MortgageLenderModel mLender = msg.getData().getParcelable(
                    "com.drarerio.android.bundle.key_mortgage_lender_model");
            LongFormUserAnswerModel longFormUserAnswerModel = msg.getData().getParcelable
                    ("com.drarerio.android.bundle.mortgage_long_form_choice_map");
            String placement = getIntent().getStringExtra(
                    "com.drarerio.android.bundle.key_mortgage_long_form_placement");

            ft.replace(android.R.id.content, LongFormLenderFragment.newInstance(mLender, longFormUserAnswerModel.getAnswers(), placement));
            ft.commit();
        }
    };


    /**
     * Copies the error text from the message into the ErrorFragment arguments under the same key;
     * the value is null if the sender put none.
     */
    private AsyncHandlerFragment.AsyncMessageRunnable mShowErrorRunnable = new AsyncHandlerFragment
            .AsyncMessageRunnable() {
        @Override
        public void run(Message msg, AsyncFragmentSupport fragment) {

            Fragment errorFragment = new ErrorFragment();
            String errorTxt = msg.getData().getString("error_text_extra");
            Bundle bundle = new Bundle();
            bundle.putString("error_text_extra", errorTxt);
            errorFragment.setArguments(bundle);
            FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
            ft.replace(android.R.id.content, errorFragment);
            ft.commit();
        }
    };

    /**
     * Ignores the message data and shows a plain empty state.
     */
    private AsyncHandlerFragment.AsyncMessageRunnable mEmptyStateRunnable = new AsyncHandlerFragment.AsyncMessageRunnable() {
        @Override
        public void run(Message msg, AsyncFragmentSupport fragment) {
            Fragment emptyStateFragment = new EmptyStateFragment();
            FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
            ft.replace(android.R.id.content, emptyStateFragment);
            ft.commit();
        }
    };

    private AsyncHandlerFragment.AsyncMessageRunnable mOpaqueLenderRunnable = new AsyncHandlerFragment.AsyncMessageRunnable() {
        @Override
        public void run(Message msg, AsyncFragmentSupport fragment) {
            FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();

            // Unlike the lender runnable, this passes the whole answer model rather than its
            // answers.
            Fragment opaqueLenderFragment = OpaqueLenderFragment.newInstance((MortgageLenderModel) msg.getData().getParcelable
                            ("com.drarerio.android.bundle.key_mortgage_lender_model"),
                    (LongFormUserAnswerModel) msg.getData().getParcelable(
                            "com.drarerio.android.bundle.mortgage_long_form_choice_map"),
                    getIntent().getStringExtra("com.drarerio.android.bundle.key_mortgage_long_form_placement"));

            ft.replace(android.R.id.content, opaqueLenderFragment);
            ft.commit();
        }
    };

    protected void setupAsyncHandler() {
        // The tag matches the one used by every sendMessage call in onStart, so messages reach
        // this fragment.
        AsyncHandlerFragment asyncHandler = (AsyncHandlerFragment) AsyncFragmentSupport.findFragment(
                getSupportFragmentManager(),
                "com.drarerio.android.fragment.asynchandler.AsyncFragmentHandlerState");
        if (asyncHandler == null) {
            asyncHandler = new AsyncHandlerFragment();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(asyncHandler, "com.drarerio.android.fragment.asynchandler.AsyncFragmentHandlerState");
            // commitNow attaches the fragment synchronously, so it exists before the register
            // calls below and before onStart sends any message.
            fragmentTransaction.commitNow();
        }
        // Each creation registers runnables from the current instance, so the transactions they
        // run use this activity's Intent and isFromPdp.
        asyncHandler.register(MSG_SHOW_MORTGAGE_LONG_FORM, mShowMortgageLongFormRunnable);
        asyncHandler.register(MSG_SHOW_MORTGAGE_LENDERS, mShowMortgageLendersRunnable);
        asyncHandler.register(MSG_SHOW_MORTGAGE_ERROR, mShowErrorRunnable);
        asyncHandler.register(MSG_SHOW_MORTGAGE_EMPTY, mEmptyStateRunnable);
        asyncHandler.register(MSG_SHOW_MORTGAGE_OPAQUE_LENDERS, mOpaqueLenderRunnable);
    }

    public void setOnBackPressedListener(OnBackPressedListener listener) {
        this.onBackPressedListener = listener;
    }

    @Override
    protected void setupActivity() {

    }

    /**
     * Override finish to start a new activity if we are finishing the only activity on the task.
     */
    @Override
    public void finish() {
        // Closing the only activity in the task would leave no screen, so the app's start intent
        // is opened first. The (0, 0) transition suppresses the animation.
        if (isTaskRoot()) {
            Intent i = LaunchIntents.createStartIntent(this);
            startActivity(i);
            overridePendingTransition(0, 0);
        }
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // A listener fully replaces the default, so the activity does not finish on back while one
        // is set.
        if (onBackPressedListener != null) {
            onBackPressedListener.handleBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mortgage_longform);

        // Read before setupAsyncHandler and onStart because the runnables, the request and the
        // failure path all depend on it.
        isFromPdp = getIntent().getBooleanExtra(KEY_MORTGAGE_LONG_FORM_FROM_PDP, false);
        mProgressBar = (ProgressBar) findViewById(R.id.progress);
        // Stays visible until the callback hides it in either onSuccess or onFailure.
        mProgressBar.setVisibility(View.VISIBLE);
        setupAsyncHandler();
        DrarerioApplication.trackActivity(this, true);
    }

    public interface OnBackPressedListener {
        void handleBackPressed();
    }

    @Override
    public void onDestroy() {
        this.onBackPressedListener = null;
        DrarerioApplication.trackActivity(this, false);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This is null when the form was not opened from a listing.
        final MortgageListingInfoModel listingModel = getIntent().getParcelableExtra("com.drarerio.android.mortgage_model");
        // onStart runs on every return to the foreground, so the form is re-requested and the
        // content replaced each time.
        ResponseCallback mortgageResponseCallback = new ResponseCallback<MortgageLongFormModel>() {
            @Override
            public void onSuccess(MortgageLongFormModel response) {
                Bundle data = new Bundle();
                data.putParcelable(KEY_MORTGAGE_LONG_FORM_MODEL, response);
                data.putParcelable("com.drarerio.android.mortgage_model", listingModel);
                mProgressBar.setVisibility(View.INVISIBLE);
                // The form is shown only for a non-null response with at least one display field.
                // A null response or an empty field list leads to the empty state.
                if (response != null && response.getDisplayFields() != null && !response.getDisplayFields().isEmpty()) {
                    AsyncFragmentSupport.sendMessage(getSupportFragmentManager(),
                            "com.drarerio.android.fragment.asynchandler.AsyncFragmentHandlerState",
                            MortgageLongFormActivity.MSG_SHOW_MORTGAGE_LONG_FORM, data);
                } else {
                    AsyncFragmentSupport.sendMessage(getSupportFragmentManager(),
                            "com.drarerio.android.fragment.asynchandler.AsyncFragmentHandlerState",
                            MSG_SHOW_MORTGAGE_EMPTY, data);
                }
            }

            @Override
            public void onApiError(ApiError apiError) {
                // API errors take the same path as transport failures.
                onFailure(null);
            }

            @Override
            public void onFailure(Throwable error) {
                Bundle data = new Bundle();
                mProgressBar.setVisibility(View.INVISIBLE);
                // Outside the PDP flow a failure shows the empty state. From the PDP the screen
                // closes, and the finish override may open the start intent if this is the task
                // root.
                if (!isFromPdp) {
                    AsyncFragmentSupport.sendMessage(getSupportFragmentManager(),
                            "com.drarerio.android.fragment.asynchandler.AsyncFragmentHandlerState",
                            MSG_SHOW_MORTGAGE_EMPTY, data);
                } else {
                    finish();
                }
            }
        };
        // isFromPdp is passed to the request as well as steering failure handling.
        MortgageService.request(isFromPdp).enqueue(mortgageResponseCallback);
    }

}
