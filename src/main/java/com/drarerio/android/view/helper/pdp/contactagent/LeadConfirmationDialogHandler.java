/*
 * Shows a full-screen confirmation dialog after a lead form is submitted, then opens the
 * standalone view through the contract. A progress bar in the dialog is filled over four seconds
 * by an animator; when it ends without being cancelled, the standalone view is shown and the
 * dialog dismissed, while the cancel button stops both. The constructor registers the handler as a
 * lifecycle observer, so the same animator field is paused on ON_PAUSE and resumed on ON_RESUME,
 * with mIsAnimationPaused tracking which of the two ran last. If the submit confirmation is
 * missing or disabled, the standalone view opens at once with no dialog.
 */
package com.drarerio.android.view.helper.pdp.contactagent;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.drarerio.android.R;
import com.drarerio.android.module.contactAgent.ContactAgentUiModel;
import com.drarerio.android.network.api.params.SubmitLeadPositionType;
import com.drarerio.kotlincore.contactAgent.LeadFormContactLayoutModel;

import yc.ContactAgentContract;
import dialog.ThemedDialogBuilder;

class LeadConfirmationDialogHandler implements LifecycleObserver {
    private Activity mActivity;
    private ViewGroup mRootView;
    private ContactAgentContract mShowStandaloneViewContract;
    private ObjectAnimator mLeadSubmitConfirmationAnimation;
    private boolean mIsAnimationPaused = true;

    LeadConfirmationDialogHandler(Activity activity, ContactAgentContract showStandaloneViewContract, Lifecycle lifecycle, ViewGroup rootView) {
        mActivity = activity;

        mRootView = rootView;
        mShowStandaloneViewContract = showStandaloneViewContract;
        lifecycle.addObserver(this);
    }

    /**
     * Both the automatic dismissal at animation end and the cancel button go through here, so an
     * exception from dismiss never reaches the caller.
     */
    private void dismissSafely(Dialog dialog) {
        try {
            dialog.dismiss();
        } catch (Exception ignore) {
            // failures while dismissing the dialog are ignored
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void onPause() {
        // Only a started or running animator is paused; otherwise the flag stays false and a later
        // resume does nothing.
        if (mLeadSubmitConfirmationAnimation != null && !mIsAnimationPaused) {
            if (mLeadSubmitConfirmationAnimation.isStarted() || mLeadSubmitConfirmationAnimation.isRunning()) {
                mLeadSubmitConfirmationAnimation.pause();
                mIsAnimationPaused = true;
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void onResume() {
        // The flag starts true, but with no animator yet nothing happens until showConfirmation
        // has started one.
        if (mLeadSubmitConfirmationAnimation != null && mIsAnimationPaused) {
            mLeadSubmitConfirmationAnimation.resume();
            mIsAnimationPaused = false;
        }
    }

    public void showConfirmation(ContactAgentUiModel mItemUiModel) {
        // Layout models other than a lead form return here without showing anything, not even the
        // standalone view.
        if (!(mItemUiModel.getLayoutModel() instanceof LeadFormContactLayoutModel)) {
            return;
        }
        LeadFormContactLayoutModel leadFormContactLayoutModel = (LeadFormContactLayoutModel) mItemUiModel.getLayoutModel();
        if (leadFormContactLayoutModel.getSubmitConfirmation() != null && leadFormContactLayoutModel.getSubmitConfirmation().isEnabled()) {
            AlertDialog.Builder mDialogBuilder = new ThemedDialogBuilder(mActivity, android.R.style.Theme_NoTitleBar_Fullscreen);
            final View confirmationAnimationView = LayoutInflater.from(mActivity).inflate(R.layout.request_info_confirmation_animation, mRootView, false);
            TextView info = confirmationAnimationView.findViewById(R.id.info);
            info.setTypeface(Typeface.DEFAULT_BOLD);

            TextView cancel = confirmationAnimationView.findViewById(R.id.cancel);
            cancel.setTypeface(Typeface.DEFAULT_BOLD);

            final Animation animSlideUp = AnimationUtils.loadAnimation(mActivity, R.anim.slide_up);
            info.startAnimation(animSlideUp);
            info.setVisibility(View.VISIBLE);

            mDialogBuilder.setView(confirmationAnimationView);

            final ProgressBar progressBar = confirmationAnimationView.findViewById(R.id.progressBar);
            Drawable dim = new ColorDrawable(Color.BLACK);
            // 130 of 255 gives a black background at about 51% opacity behind the full-screen
            // dialog content.
            dim.setAlpha(130);
            final AlertDialog dialog = mDialogBuilder.create();
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(dim);
            }
            // With a single value, the animator reads the bar's current progress as the start and
            // runs it up to 100 over 4000 ms.
            mLeadSubmitConfirmationAnimation = ObjectAnimator.ofInt(progressBar, "progress", 100);
            mLeadSubmitConfirmationAnimation.setDuration(4000);
            mLeadSubmitConfirmationAnimation.addListener(new Animator.AnimatorListener() {
                // ObjectAnimator.cancel calls onAnimationCancel and then onAnimationEnd, so this
                // flag is what keeps a cancelled run from opening the standalone view.
                boolean mIsLeadSubmitCancelled;

                @Override
                public void onAnimationStart(Animator animation) {
                    mIsLeadSubmitCancelled = false;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!mIsLeadSubmitCancelled) {
                        mShowStandaloneViewContract.showStandaloneView(SubmitLeadPositionType.PDP_LAUNCHER);
                        // The standalone view is opened first; the dialog is dismissed only while
                        // the activity is still alive.
                        if (mActivity != null && !mActivity.isFinishing()) {
                            dismissSafely(dialog);
                        }
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    mIsLeadSubmitCancelled = true;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    // do nothing
                }
            });

            cancel.setOnClickListener(view -> {
                mLeadSubmitConfirmationAnimation.cancel();
                dismissSafely(dialog);
            });

            // The animator starts after the dialog is shown, and clearing the flag lets a later
            // ON_PAUSE pause it.
            dialog.show();
            mLeadSubmitConfirmationAnimation.start();
            mIsAnimationPaused = false;

        } else {
            mShowStandaloneViewContract.showStandaloneView(SubmitLeadPositionType.PDP_LAUNCHER);
        }
    }
}
