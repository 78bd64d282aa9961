/*
 * Controls the save and share icons in a property detail toolbar and an optional first-use tooltip
 * pointing at the save icon. Call bindToolbarViews first, because setupMenu, toggleFavorite and
 * updateFavoriteIcon all use the icon fields it fills. setupMenu then shows each icon the model
 * allows and wires its click, which leads to SavePropertyHelper or ShareHelper. Save state is read
 * from the SavedHomesStore singleton each time. The helper registers as a lifecycle observer, so
 * the shown tooltip is paused and resumed with its host.
 */
package com.drarerio.android.view.helper.pdp;

import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.drarerio.android.R;
import com.drarerio.android.DrarerioApplication;
import com.drarerio.android.UserActivation;
import com.drarerio.android.analytics.AnalyticStates;
import com.drarerio.android.analytics.AnalyticsTracker;
import com.drarerio.android.homedetail.toolbar.TintAwareImageView;
import com.drarerio.android.onboarding.OnboardingStatus;
import com.drarerio.android.savedhomes.SavePropertyHelper;
import com.drarerio.android.ui.ShowCaseLayout;
import com.drarerio.android.utils.ThemeUtils;
import com.drarerio.kotlincore.property.HomeDetailModel;
import app.core.data.local.saved.homes.SavedHomesStore;

public class PropertyDetailMenuHelper implements Toolbar.OnMenuItemClickListener, LifecycleObserver {
    /**
     * Cast to Activity when the tooltip is shown, so it must be an Activity at that point.
     */
    private final Context mContext;
    private final SavePropertyHelper mSavePropertyHelper;
    private TintAwareImageView mFavoriteMenu;
    private TintAwareImageView mShareMenu;
    private ShareClickListener mShareClickListener;
    /**
     * Tooltip currently on screen, or null; set by showFavoriteTooltip and cleared in its dismiss
     * callback.
     */
    private ShowCaseLayout mShowCaseLayout;
    /**
     * Icon for the unsaved state; set it before setupMenu or updateFavoriteIcon so it takes
     * effect.
     */
    private int mUnselectedFavoriteIcon = R.drawable.ic_heart_unselected;

    public interface ShareClickListener {
        void onShare();
    }

    /**
     * requireActivity throws if the fragment is not attached, so build the helper only while it is
     * attached.
     */
    public PropertyDetailMenuHelper(Fragment fragment) {
        mContext = fragment.getContext();
        mSavePropertyHelper = new SavePropertyHelper(fragment.requireActivity());
        fragment.getLifecycle().addObserver(this);
    }

    public PropertyDetailMenuHelper(FragmentActivity activity) {
        mContext = activity;
        mSavePropertyHelper = new SavePropertyHelper(activity);
        activity.getLifecycle().addObserver(this);
    }

    public void bindToolbarViews(Toolbar toolbar) {
        mFavoriteMenu = toolbar.findViewById(R.id.menu_item_save);
        mShareMenu = toolbar.findViewById(R.id.menu_item_share);
        // Both icons start hidden until setupMenu decides which ones the model allows.
        mFavoriteMenu.setVisibility(View.GONE);
        mShareMenu.setVisibility(View.GONE);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returns false so toolbar menu clicks are not consumed; the icons handle clicks through
        // their own listeners.
        return false;
    }

    public void toggleFavorite(final HomeDetailModel homeDetailModel) {
        // A hidden save icon means saving is not allowed or setupMenu has not run, so the toggle
        // is ignored.
        if (mFavoriteMenu.getVisibility() != View.VISIBLE) {
            return;
        }
        // Read before toggling, so a saved home logs an unsave click and an unsaved one logs a
        // save click.
        boolean isFavorite = SavedHomesStore.getInstance().isSaved(homeDetailModel.getPropertyId(), homeDetailModel.getPropertyType());
        if (isFavorite) {
            AnalyticsTracker.trackUnsaveClick(AnalyticStates.ANALYTIC_STATE_PDP, "top navigation:unsave home icon", homeDetailModel);
        } else {
            AnalyticsTracker.trackSaveClick(AnalyticStates.ANALYTIC_STATE_PDP, "top navigation:save home icon", homeDetailModel);
        }

        // The icon is not redrawn here; updateFavoriteIcon must run to show the new state.
        mSavePropertyHelper.toggleSave(homeDetailModel);
    }

    public void setShareClickListener(ShareClickListener shareClickListener) {
        mShareClickListener = shareClickListener;
    }

    public void setUnselectedFavoriteIcon(int unselectedFavoriteIcon) {
        mUnselectedFavoriteIcon = unselectedFavoriteIcon;
    }

    public void setupMenu(Toolbar toolbar, final HomeDetailModel propertyModel) {
        // When neither action applies, both icons stay hidden and no toolbar listener is set.
        if (!propertyModel.isShareable() && !propertyModel.isSaveable()) {
            return;
        }

        if (propertyModel.isShareable()) {
            mShareMenu.setVisibility(View.VISIBLE);
            mShareMenu.setOnClickListener(v -> {
                onShareClicked(propertyModel, v);
            });
        }

        if (propertyModel.isSaveable()) {
            mFavoriteMenu.setVisibility(View.VISIBLE);
            mFavoriteMenu.setOnClickListener(v -> {
                onFavoriteClicked(propertyModel, v);
            });
            // The tooltip check runs once for each setupMenu call on a saveable model.
            maybeShowFavoriteTooltip(mFavoriteMenu, propertyModel);
            updateFavoriteIcon(propertyModel);
        }
        toolbar.setOnMenuItemClickListener(this);
    }

    private void onFavoriteClicked(final HomeDetailModel model, View view) {
        toggleFavorite(model);
    }

    private void onShareClicked(final HomeDetailModel model, View view) {
        new ShareHelper().share(mContext, model);
        if (mShareClickListener != null) {
            mShareClickListener.onShare();
        }
    }

    private void maybeShowFavoriteTooltip(View anchor, HomeDetailModel model) {
        UserActivation newUserActivation = new UserActivation(mContext);

        // No tooltip when the listing has a recommendation and the user already clicked favorite.
        if (model.getSavedPropertyRecommendation() != null && newUserActivation.hasClickedFavorite()) {
            return;
        }

        if (DrarerioApplication.getInstance().isTooltipEnabled() && newUserActivation.shouldShowFavoriteTooltip()) {
            showFavoriteTooltip(anchor, newUserActivation);
        }
    }

    private void showFavoriteTooltip(View anchor, final UserActivation newUserActivation) {
        // Both this cast and the one in show fail unless mContext is an Activity.
        ShowCaseLayout.ShowCaseBuilder showCaseBuilder = new ShowCaseLayout.ShowCaseBuilder((Activity) mContext, 0);
        Context context = anchor.getContext();
        int colorPrimary = ThemeUtils.getThemeColor(context, R.attr.colorPrimary);
        // This is a resource id, not a color, and is passed to setBackgroundColor together with a
        // context; colorPrimary is a resolved color value.
        int colorPrimaryDark = ThemeUtils.getThemeResourceId(context, R.attr.colorPrimaryDark);

        // Users who have not completed onboarding get the new-user title and subtitle; other users
        // get tooltip_pdp_fav_title for both.
        boolean isNewUser = !OnboardingStatus.forContext(mContext).isComplete();
        int mTooltipTitleId = isNewUser ? R.string.tooltip_pdp_fav_title_new : R.string.tooltip_pdp_fav_title;
        int mTooltipSubtitleId = isNewUser ? R.string.tooltip_pdp_fav_subtitle_new : R.string.tooltip_pdp_fav_title;

        showCaseBuilder.setTarget(anchor);
        showCaseBuilder.setTitle(mTooltipTitleId, mContext);
        showCaseBuilder.setSubtitle(mTooltipSubtitleId, mContext);
        showCaseBuilder.setBackgroundColor(colorPrimaryDark, mContext);
        showCaseBuilder.setAccentColor(R.color.color_primary_light, mContext);
        showCaseBuilder.setDismissible(true);
        showCaseBuilder.setFocalRadius(R.dimen.pdp_favorite_view_onboarding_focal_radius, mContext);
        showCaseBuilder.setFocalColor(colorPrimary);
        showCaseBuilder.setListener(new ShowCaseLayout.ShowCaseListener() {
            @Override
            public void onDismissed(ShowCaseLayout showCaseLayout) {
                // Remove the finished showcase from its parent.
                ViewGroup rootViewGroup = (ViewGroup) showCaseLayout.getParent();
                // If the layout is already detached, mShowCaseLayout keeps its old value.
                if (rootViewGroup != null) {
                    rootViewGroup.removeView(showCaseLayout);
                    mShowCaseLayout = null;
                }
            }

            @Override
            public void onTargetClicked(ShowCaseLayout showCaseLayout) {
                // Only tapping the target turns the tooltip off for later screens; a plain
                // dismissal leaves it enabled.
                newUserActivation.setShowFavoriteTooltip(false);
            }
        });
        mShowCaseLayout = showCaseBuilder.show((Activity) mContext);
    }

    public void updateFavoriteIcon(HomeDetailModel homeDetailModel) {
        boolean isFavorite = SavedHomesStore.getInstance().isSaved(homeDetailModel.getPropertyId(), homeDetailModel.getPropertyType());
        // replace the icon drawable res
        int favoriteIcon = isFavorite ? R.drawable.ic_heart_selected : mUnselectedFavoriteIcon;
        mFavoriteMenu.setIcon(favoriteIcon, !isFavorite);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        // Does nothing when no tooltip is showing.
        if (mShowCaseLayout != null) {
            mShowCaseLayout.pause();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (mShowCaseLayout != null) {
            mShowCaseLayout.resume();
        }
    }
}
