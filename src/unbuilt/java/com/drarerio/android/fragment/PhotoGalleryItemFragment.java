/*
 * Shows one full-screen gallery image in a PhotoView, loaded from a URL passed in the fragment
 * arguments. onCreate reads the URL and the logo flag, then onViewCreated either starts an
 * ImageLoadingHelper load with BitmapLoadCallback or goes straight to the empty state. Zoom setup
 * divides by the view's measured size, so the loaded bitmap and the empty-state drawable are
 * applied either at once or from a one-shot pre-draw listener that waits for a positive width and
 * height. Page callbacks keep mPageSelected, which is saved across recreation, and deselecting a
 * page zooms back to the minimum scale.
 */
package com.drarerio.android.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.v_2;
import com.drarerio.android.R;
import com.drarerio.android.adapters.GalleryAdapter;
import com.drarerio.android.transition.ImageLoadTarget;
import com.drarerio.android.transition.ImageLoadingHelper;
import com.drarerio.android.ui.PageChangeListener;

import config.DebugFlags;
import uk.co.senab.photoview.PhotoView;

public class PhotoGalleryItemFragment extends Fragment implements PageChangeListener, uk.co.senab.photoview.b_2.h_2, GalleryAdapter.SelectionListener {
    /**
     * Bundle key under which onSaveInstanceState stores mPageSelected and onCreate reads it back.
     */
    private final String EXTRA_SELECTED = "extra_data.selected";
    PhotoView mPhotoView;
    /**
     * Written by fitImageToView after rounding; it stays at 1.0 until an image or drawable has
     * been fitted.
     */
    private float mDefaultZoomLevel = 1.0f;
    /**
     * True when there is no URL or loading failed; setGalleryEnabled then keeps the view disabled.
     */
    boolean mEmptyState = false;
    private String mImageUrl;
    private TextView mGoogleHeroAttributionView;
    private boolean mPageSelected = false;
    /**
     * Non-null only from the point onViewCreated starts a load until onDestroyView cancels it.
     */
    private ImageLoadingHelper mImageLoadingHelper;
    private boolean mShowGoogleHeroAttributionLogo = false;
    boolean mIsFirstPrimary = false;

    /**
     * Receives the load result; both callbacks return early once the fragment is detached, since
     * the display path can call requireActivity, which throws when no activity is attached.
     */
    private class BitmapLoadCallback extends ImageLoadTarget {
        private BitmapLoadCallback() {
        }

        @Override // com.drarerio.android.transition.ImageLoadTarget
        public void onBitmapLoaded(final Bitmap bitmap, v_2.e_2 loadedFrom) {
            if (!PhotoGalleryItemFragment.this.isAdded()) {
                return;
            }
            // When a1_2.P on the view returns false, display waits for a pre-draw pass, because
            // fitImageToView divides by the measured size.
            if (!androidx.core.view.a1_2.P(PhotoGalleryItemFragment.this.mPhotoView)) {
                PhotoGalleryItemFragment.this.mPhotoView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() { // from class: com.drarerio.android.fragment.PhotoGalleryItemFragment.BitmapLoadCallback.1
                    @Override // android.view.ViewTreeObserver.OnPreDrawListener
                    public boolean onPreDraw() {
                        // Returning true lets this frame draw and keeps the listener for the next
                        // pass while the width or height is still zero.
                        if (PhotoGalleryItemFragment.this.mPhotoView.getMeasuredHeight() <= 0 || PhotoGalleryItemFragment.this.mPhotoView.getMeasuredWidth() <= 0) {
                            return true;
                        }
                        // The listener is removed first so the bitmap is shown only once;
                        // returning false cancels this frame so the next one draws with the new
                        // bitmap.
                        PhotoGalleryItemFragment.this.mPhotoView.getViewTreeObserver().removeOnPreDrawListener(this);
                        PhotoGalleryItemFragment.this.showBitmap(bitmap);
                        return false;
                    }
                });
            } else {
                PhotoGalleryItemFragment.this.showBitmap(bitmap);
            }
        }

        @Override // com.drarerio.android.transition.ImageLoadTarget
        public void onBitmapFailed(Drawable errorDrawable) {
            if (!PhotoGalleryItemFragment.this.isAdded()) {
                return;
            }
            PhotoGalleryItemFragment.this.showEmptyState();
        }
    }

    private void updateAttributionLogo(Bitmap bitmap) {
        // The logo shows only when the flag is set and isWidthFilled is false; otherwise INVISIBLE
        // hides it but keeps its measured height for later translations.
        if (this.mShowGoogleHeroAttributionLogo && !isWidthFilled(bitmap)) {
            // The bottom edge defaults to the navigation bar height, or to the photo view height
            // when shouldMatchParentHeight holds; the logo is then shifted up by its own height so
            // that its bottom sits on that edge.
            int y = ActivityStateUtils.getNavigationBarHeight(requireActivity());
            if (shouldMatchParentHeight(requireActivity())) {
                y = this.mPhotoView.getMeasuredHeight();
            }
            TextView textView = this.mGoogleHeroAttributionView;
            textView.setTranslationY(y - textView.getMeasuredHeight());
            this.mGoogleHeroAttributionView.setVisibility(0);
            return;
        }
        this.mGoogleHeroAttributionView.setVisibility(4);
    }

    private boolean isWidthFilled(Bitmap bitmap) {
        // Example: a 1080x1920 view and a 4000x3000 bitmap give 0.27 against 0.64, so the result
        // is false; it is also false whenever the current scale is not exactly 1.0.
        return (float) this.mPhotoView.getMeasuredWidth() / bitmap.getWidth() > (float) this.mPhotoView.getMeasuredHeight() / bitmap.getHeight() && getCurrentScale() == 1.0f;
    }

    private void showBitmap(Bitmap bitmap) {
        // Order matters: enable the view, fit the zoom levels to the bitmap size, set the bitmap,
        // pass the resulting scale to J (empty here), then place the logo, which reads that scale.
        setGalleryEnabled(true);
        fitImageToView(this.mPhotoView, bitmap.getWidth(), bitmap.getHeight());
        this.mPhotoView.setImageBitmap(bitmap);
        J(this.mPhotoView.getScale());
        updateAttributionLogo(bitmap);
    }

    private void showDrawable(Drawable drawable) {
        // A null drawable throws only in debug builds and otherwise changes nothing; a non-null
        // one keeps the view disabled and fits the zoom to its intrinsic size.
        if (drawable != null) {
            setGalleryEnabled(false);
            fitImageToView(this.mPhotoView, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        } else if (DebugFlags.IS_DEBUG) {
            throw new IllegalStateException("Do we not have an empty state for image gallery");
        }
    }

    static Bundle createArguments(String imageUrl, boolean showGoogleHeroAttributionLogo) {
        Bundle args = new Bundle();
        // These keys must match the ones onCreate reads.
        args.putString("com.drarerio.android.bundle.imageUrl", imageUrl);
        args.putBoolean("com.drarerio.android.bundle.streetview_image_show_logo", showGoogleHeroAttributionLogo);
        return args;
    }

    public static PhotoGalleryItemFragment newInstance(String imageUrl, boolean showGoogleHeroAttributionLogo) {
        PhotoGalleryItemFragment fragment = new PhotoGalleryItemFragment();
        fragment.setArguments(createArguments(imageUrl, showGoogleHeroAttributionLogo));
        return fragment;
    }

    // Truncates to three decimals and nudges up slightly.
    private float roundScale(float scale) {
        // Example: 1.23456 becomes 1234 / 1000 = 1.234, and then 1.235.
        return (((int) (scale * 1000.0f)) / 1000.0f) + 0.001f;
    }

    private void showEmptyState() {
        // Set first so that setGalleryEnabled inside showDrawable disables the view; getDrawable
        // below then returns whatever the view holds after clear.
        this.mEmptyState = true;
        ImageLoadingHelper.clear(this.mPhotoView);
        // Same measured-size wait as in BitmapLoadCallback, here for the drawable left after
        // clearing.
        if (!androidx.core.view.a1_2.P(this.mPhotoView)) {
            this.mPhotoView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() { // from class: com.drarerio.android.fragment.PhotoGalleryItemFragment.1
                @Override // android.view.ViewTreeObserver.OnPreDrawListener
                public boolean onPreDraw() {
                    if (PhotoGalleryItemFragment.this.mPhotoView.getMeasuredHeight() <= 0 || PhotoGalleryItemFragment.this.mPhotoView.getMeasuredWidth() <= 0) {
                        return true;
                    }
                    PhotoGalleryItemFragment.this.mPhotoView.getViewTreeObserver().removeOnPreDrawListener(this);
                    PhotoGalleryItemFragment.this.showDrawable(PhotoGalleryItemFragment.this.mPhotoView.getDrawable());
                    return false;
                }
            });
        } else {
            showDrawable(this.mPhotoView.getDrawable());
        }
    }

    public static boolean shouldMatchParentHeight(Activity activity) {
        // Needs both the resource flag and a positive visible height from ActivityStateUtils.
        return activity.getResources().getBoolean(R.bool.property_detail_gallery_height_match_parent) && ActivityStateUtils.getVisibleHeight() > 0;
    }

    public void zoomToScale(float scale) {
        // Integer halves of the laid-out size are passed to b together with the scale.
        int centerX = this.mPhotoView.getWidth() / 2;
        int centerY = this.mPhotoView.getHeight() / 2;
        this.mPhotoView.b(scale, centerX, centerY);
    }

    @Override
    public void onPageScrolled(int i, int i1, int i2) {
        // Any scroll report marks the page selected, just as onPageSelected does.
        this.mPageSelected = true;
    }

    public float getCurrentScale() {
        return this.mPhotoView.getScale();
    }

    @Override
    public void J(float v) {
    }

    public float getMinimumScale() {
        return this.mPhotoView.getMinScale();
    }

    @Override
    public void onPageSelected() {
        this.mPageSelected = true;
        this.mIsFirstPrimary = true;
    }

    @Override
    public void onPageDeselected(int i, int i1, int i2) {
        this.mPageSelected = false;
        // Leaving the page resets the zoom to the view's minimum scale.
        zoomToScale(getMinimumScale());
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.mImageUrl = getArguments().getString("com.drarerio.android.bundle.imageUrl");
            this.mShowGoogleHeroAttributionLogo = getArguments().getBoolean("com.drarerio.android.bundle.streetview_image_show_logo", false);
            // A null or empty URL means empty state; without arguments, both fields keep their
            // defaults.
            this.mEmptyState = TextUtils.isEmpty(this.mImageUrl);
        }
        if (savedInstanceState != null) {
            // Only the selection flag is restored from saved state; the URL and logo flag come
            // back from the arguments.
            this.mPageSelected = savedInstanceState.getBoolean(EXTRA_SELECTED, false);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.full_screen_photo_gallery_item, container, false);
        this.mPhotoView = (PhotoView) root.findViewById(R.id.thumbnail);
        this.mPhotoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The fragment registers itself through setOnZoomListener; onDestroyView clears this and
        // the tap listener.
        this.mPhotoView.setOnZoomListener(this);
        this.mGoogleHeroAttributionView = (TextView) root.findViewById(R.id.google_hero_attribution_view);
        return root;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        // Listeners and the image are dropped before super, and the helper is cancelled and nulled
        // so that a later onViewCreated starts a fresh load.
        this.mPhotoView.setOnViewTapListener(null);
        this.mPhotoView.setOnZoomListener(null);
        this.mPhotoView.setImageDrawable(null);
        super.onDestroyView();
        ImageLoadingHelper imageLoadingHelper = this.mImageLoadingHelper;
        if (imageLoadingHelper != null) {
            imageLoadingHelper.cancel();
            this.mImageLoadingHelper = null;
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(EXTRA_SELECTED, this.mPageSelected);
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view stays disabled until a bitmap arrives; showBitmap re-enables it.
        setGalleryEnabled(false);
        if (!this.mEmptyState) {
            ImageLoadingHelper imageLoadingHelper = new ImageLoadingHelper(this.mImageUrl);
            this.mImageLoadingHelper = imageLoadingHelper;
            imageLoadingHelper.load(this.mPhotoView, new BitmapLoadCallback());
            return;
        }
        showEmptyState();
    }

    // The medium zoom level scales the image to fill the view; it is never below 1.4.
    protected void fitImageToView(PhotoView imageView, int imageWidth, int imageHeight) {
        // Example: a 1080x1920 view and a 1000x1000 image give wRatio 1.08 and hRatio 1.92, so the
        // else branch yields 1920 / 1080 = 1.7778, rounded to 1.778; a is then called with 1.0,
        // 1.778 and 2.528.
        int viewWidth = imageView.getMeasuredWidth();
        int viewHeight = imageView.getMeasuredHeight();
        float wRatio = (float) viewWidth / imageWidth;
        float hRatio = (float) viewHeight / imageHeight;
        if (wRatio > hRatio) {
            this.mDefaultZoomLevel = viewWidth / (hRatio * imageWidth);
        } else {
            this.mDefaultZoomLevel = viewHeight / (wRatio * imageHeight);
        }
        this.mDefaultZoomLevel = roundScale(this.mDefaultZoomLevel);
        float zoomMid = this.mDefaultZoomLevel;
        // An image with the same size as the view gives ratios of 1.0 and a default of 1.001,
        // which is raised here to 1.4.
        if (zoomMid < 1.4f) {
            zoomMid = 1.4f;
        }
        imageView.a(1.0f, zoomMid, 0.75f + zoomMid);
    }

    public final void setGalleryEnabled(boolean enable) {
        // mEmptyState overrides the argument, so a page without an image stays disabled.
        this.mPhotoView.setEnabled(!this.mEmptyState && enable);
    }
}
