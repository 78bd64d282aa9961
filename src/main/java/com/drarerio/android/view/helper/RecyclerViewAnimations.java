package com.drarerio.android.view.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarerio.android.utils.ViewUtils;

import interpolator.EnterInterpolator;

/**
 * Static helpers only; the class is never instantiated.
 */
public abstract class RecyclerViewAnimations {
    static final int TRANSITION_DURATION_MS = 320;

    public static final int TRANSITION_DELAYED_MS = 500;

    /**
     * Animates a {@link RecyclerView} in. Pass the new {@link RecyclerView.Adapter} to replace the old.
     *
     * @param recyclerView the view to animate
     * @param adapter      the new adapter
     */
    public static void animateIn(RecyclerView recyclerView, final RecyclerView.Adapter adapter) {
        animateInDelayed(recyclerView, adapter, 0);
    }

    /**
     * Animates a {@link RecyclerView} in, after the specified delay. Pass the new {@link RecyclerView.Adapter} to replace the old.
     *
     * @param recyclerView the view to animate
     * @param adapter      the new adapter
     */
    public static void animateInDelayed(RecyclerView recyclerView, final RecyclerView.Adapter adapter, long delayMillis) {
        // The start offset of 12dp is converted to pixels here. The animation later slides it back
        // to 0 on both axes, so either orientation works.
        final float translationAmount = ViewUtils.dpToPx(12f, recyclerView.getContext());
        // The view stays hidden and fully transparent until the fade-in begins, so the old
        // adapter's content is never shown at the offset.
        recyclerView.setVisibility(View.INVISIBLE);
        recyclerView.setAlpha(0f);

        // assume vertical by default
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only a horizontal LinearLayoutManager slides on X. Any other manager, including a
        // missing one, slides on Y.
        if (layoutManager instanceof LinearLayoutManager && ((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.HORIZONTAL) {
            recyclerView.setTranslationX(translationAmount);
        } else {
            recyclerView.setTranslationY(translationAmount);
        }

        // The runnable and the detach listener point at each other, so whichever fires first
        // cancels the other. Detaching drops the pending swap, and running the swap unregisters
        // the listener.
        AdapterSwapRunnable adapterSwapRunnable = new AdapterSwapRunnable(recyclerView, adapter);
        RemoveCallbackOnDetach removeOnDetachListener = new RemoveCallbackOnDetach(adapterSwapRunnable);

        adapterSwapRunnable.setListener(removeOnDetachListener);

        recyclerView.addOnAttachStateChangeListener(removeOnDetachListener);
        // A delay of 0 still posts, so the swap happens on a later frame, never within this call.
        recyclerView.postDelayed(adapterSwapRunnable, delayMillis);
    }

    /**
     * Unposts the swap if the view leaves the window before the delay elapses.
     */
    private static class RemoveCallbackOnDetach implements View.OnAttachStateChangeListener {
        private Runnable mActionToRemove;

        RemoveCallbackOnDetach(final Runnable actionToRemove) {
            mActionToRemove = actionToRemove;
        }

        @Override
        public void onViewDetachedFromWindow(final View v) {
            v.removeCallbacks(mActionToRemove);
            // The reference is cleared so the listener no longer holds the runnable and its
            // RecyclerView.
            mActionToRemove = null;
        }

        @Override
        public void onViewAttachedToWindow(final View v) {
            // not using this callback
        }
    }

    private static class AdapterSwapRunnable implements Runnable {
        RecyclerView mRecyclerView;
        RecyclerView.Adapter mAdapter;
        View.OnAttachStateChangeListener mListener;

        AdapterSwapRunnable(final RecyclerView recyclerView, final RecyclerView.Adapter adapter) {
            mRecyclerView = recyclerView;
            mAdapter = adapter;
        }

        void setListener(View.OnAttachStateChangeListener listener) {
            mListener = listener;
        }

        @Override
        public void run() {
            // The listener is removed before swapping, so a later detach has no stale callback to
            // cancel.
            if (mListener != null) {
                mRecyclerView.removeOnAttachStateChangeListener(mListener);
                mListener = null;
            }

            // Only a different adapter instance is swapped in; the fade-in runs either way, as the
            // view was hidden and offset above.
            if (mRecyclerView.getAdapter() != mAdapter) {
                mRecyclerView.setAdapter(mAdapter);
            }
            mRecyclerView.animate().alpha(1f).translationY(0f).translationX(0f).setDuration(TRANSITION_DURATION_MS).setInterpolator(new EnterInterpolator()).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(final Animator animation) {
                    // Visibility is restored at animation start, not at setup, so the first
                    // frame is already at alpha 0.
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
            });
        }
    }
}
