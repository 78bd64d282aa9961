package com.drarerio.android.adapters.activityFeed;

import android.content.Context;
import android.support.v7.widget.aw;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.d.a.al;
import com.drarerio.android.R;
import com.drarerio.javacore.model.ActivityFeedGenericModel;

/**
 * Create a View Class that extends {@link ImageView} to have normalized height/width view which is calculated according to size of the parent container
 */
public class ActivityFeedGenericImageView extends aw {

    /**
     * Image height should be equal to 70% of its width
     */
    private static final float HEIGHT_TO_WIDTH_RATIO = 0.7f;

    /**
     * Image should take 50% space of the whole container
     */
    private static final float WIDTH_TO_PARENT_RATIO = 0.5f;

    /**
     * Image height/width will be calculated according to this variable
     * Default ratio is configured to a fixed value, but it is changed when a gallery is loaded
     */
    private float mWidthAspectRatio;

    public ActivityFeedGenericImageView(final Context context) {
        this(context, null);
    }

    public ActivityFeedGenericImageView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActivityFeedGenericImageView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Half the parent width until loadGallery picks a ratio. All constructors chain here, so
        // this default is always set.
        mWidthAspectRatio = WIDTH_TO_PARENT_RATIO;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {


        // A ratio of 0 marks the placeholder state. Normal measuring then lets adjust-view-bounds
        // size the view to the placeholder drawable.
        if (mWidthAspectRatio == 0.0f) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // The spec mode is ignored and the results are truncated to int. Example: spec size
            // 1000 px with ratio 0.5 gives 500 x 350; with ratio 1.0 it gives 1000 x 700.
            final int width = (int) (MeasureSpec.getSize(widthMeasureSpec) * mWidthAspectRatio);
            final int height = (int) (width * HEIGHT_TO_WIDTH_RATIO);
            setMeasuredDimension(width, height);
        }
    }


    /**
     * This function should be the only external function can be used to load the image
     *
     * @param gallery             the gallery data that will be used to load the image
     * @param dynamicWidthEnabled whether to use the full width of the container for the image
     */
    public final void loadGallery(final ActivityFeedGenericModel.Gallery gallery, boolean dynamicWidthEnabled) {

        // A null gallery or an empty URL both show the placeholder. Setting the ratio to 0
        // switches onMeasure to the superclass path.
        if (gallery == null || TextUtils.isEmpty(gallery.getUrl())) {

            // Cancel an earlier load of this view (cancelRequest), so it can't later replace the placeholder
            al.a(getContext()).a(this);

            // Reset the default ratio value for width and disable it
            mWidthAspectRatio = 0.0f;

            // Before loading the image, set default state for the view
            setAdjustViewBounds(true);

            // Set a resource place holder
            setImageResource(R.drawable.activity_feed_generic_card_place_holder);

        } else {

            // This will set image view's bounds match its drawable image's intrinsic bounds.
            // That is if drawable is smaller than its view, this will thrink the size of ImageView's view to match the Drawable
            // However, we don't need that as we calculate the height and width on our own, so adjust bounds should be disabled
            setAdjustViewBounds(false);

            // Set scale type before the image is loaded
            setScaleType(ScaleType.CENTER_CROP);

            // Set Width Ratio based on whether allowing the dynamic width or not
            mWidthAspectRatio = dynamicWidthEnabled ? 1.0f : WIDTH_TO_PARENT_RATIO;

            // Load the image
            al.a(getContext()).a(gallery.getUrl()).a(R.color.image_placeholder_color_1).b().d()
                    .b(R.drawable.activity_feed_generic_card_place_holder)
                    .a(this);
        }
    }

}
