package com.drarerio.android.view.helper;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarerio.android.AttrStyleables;
import com.drarerio.android.R;
import com.drarerio.android.DrarerioApplication;

import java.util.List;
import java.util.Random;

public class NewPropertyCardLayout extends FrameLayout
{

    public static final int SRP_NO_PHOTO_HOLDER = R.drawable.srp_list_no_photo_holder;
    /**
     * Shared by all cards.
     */
    static Random random = new Random();
    // foreground drawable shown while the card is clickable
    private Drawable mPressStateDrawable;
    /**
     * Read from the first styleable attribute and false when no attributes are given. It decides
     * whether the preview takes the leftover height and whether the city label is hidden.
     */
    private boolean mIsResizeableImage;
    ViewPager mPreview;
    private TextView mTimeSensitiveTags;
    private TextView mOtherTags;
    private TextView mTextPrice;
    private TextView mTextPreviousPrice;
    private TextView mTextBedsBathsSqft;
    private TextView mTextStreetAddress;
    private TextView mTextCity;
    private TextView mTextExtraDetails;
    private TextView mTextCheckAvailability;
    private View mInfoContainer;
    private ImageView mFavorite;
    List<String> mUrls;

    public NewPropertyCardLayout(Context context)
    {
        super(context);
        initialize(context, null);
    }

    public NewPropertyCardLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initialize(context, attrs);
    }

    public NewPropertyCardLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    @TargetApi(21)
    public NewPropertyCardLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context, attrs);
    }

    @Override
    public void setClickable(boolean clickable)
    {
        super.setClickable(clickable);
        if (clickable)
        {
            //show the press state drawable as foreground
            setForeground(mPressStateDrawable);
        }
        else
        {
            //remove foreground
            setForeground(null);
        }
    }

    /**
     * In resizeable mode the preview is measured a second time to fill whatever height the info
     * container leaves.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (mIsResizeableImage)
        {
            // The leftover height only has a fixed value when the card height is exact, so any
            // other mode is rejected.
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY)
            {
                throw new RuntimeException("When resizeable image is set, height must be set exactly");
            }

            // Fails with ClassCastException unless the info container's layout params carry
            // margins.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams ) mInfoContainer.getLayoutParams();
            int heightUsed = mInfoContainer.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // E.g. card 600, info 200 with margins 8 + 8, padding 16 + 16: 600 - 216 - 32 = 352
            // for the preview. The width spec is passed through unchanged.
            int imagePreviewHeight = MeasureSpec.makeMeasureSpec(getMeasuredHeight() - heightUsed - getPaddingTop() - getPaddingBottom(),
                    MeasureSpec.EXACTLY);
            mPreview.measure(widthMeasureSpec, imagePreviewHeight);
        }
    }

    private void initialize(Context context, AttributeSet attrs)
    {
        // Must run first, because every findViewById below looks inside the inflated layout.
        LayoutInflater.from(context).inflate(R.layout.new_property_card, this, true);

        if (attrs != null)
        {
            TypedArray a = context.obtainStyledAttributes(attrs, AttrStyleables.NewPropertyCardLayout);
            try
            {
                mIsResizeableImage = a.getBoolean(0, false);
            }
            finally
            {
                // Recycled in finally so the TypedArray is released even if reading fails.
                a.recycle();
            }
        }

        mPressStateDrawable = android.support.v4.b.a.g.a(getResources(), R.drawable.selectable_item_background_selector, null);

        mInfoContainer = findViewById(R.id.info_container);
        mFavorite = ( ImageView ) findViewById(R.id.favorite);
        mPreview = ( ViewPager ) findViewById(R.id.image_preview);
        mTimeSensitiveTags = ( TextView ) findViewById(R.id.time_sensitive_tags);
        mOtherTags = ( TextView ) findViewById(R.id.other_tags);
        mTextPrice = ( TextView ) findViewById(R.id.price);
        mTextPreviousPrice = ( TextView ) findViewById(R.id.previous_price);
        mTextBedsBathsSqft = ( TextView ) findViewById(R.id.beds_baths_and_sqft);
        mTextStreetAddress = ( TextView ) findViewById(R.id.address);
        mTextCity = ( TextView ) findViewById(R.id.city);
        mTextExtraDetails = ( TextView ) findViewById(R.id.extra_details);
        mTextCheckAvailability = ( TextView ) findViewById(R.id.check_availability);

        // In resizeable mode the city is hidden and the info container loses its top margin;
        // getTextCity then returns null, so callers must check for it.
        if (mIsResizeableImage && mTextCity != null)
        {
            mTextCity.setVisibility(View.GONE);
            ((ViewGroup.MarginLayoutParams ) mInfoContainer.getLayoutParams()).topMargin = 0;
        }

        // OR keeps the existing paint flags and only adds strike-through.
        mTextPreviousPrice.setPaintFlags(mTextPreviousPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * Joins the tags with a spaced middle dot. A single tag is shown as is. A null list, an empty
     * list or an empty result hides the view.
     */
    private static void bindTags(List<String> tags, TextView view)
    {
        String tagsString = null;
        if (tags != null && tags.size() > 0)
        {
            if (tags.size() > 1)
            {
                tagsString = "";
                // Every tag except the last gets a trailing separator, so there is none at the
                // end.
                for (int i = 0; i < tags.size() - 1; i++)
                {
                    tagsString += tags.get(i).toUpperCase() + " \u00b7 ";
                }
                tagsString += tags.get(tags.size() - 1);
            }
            else
            {
                tagsString = tags.get(0);
            }
        }
        if (!TextUtils.isEmpty(tagsString))
        {
            view.setText(tagsString);
            view.setVisibility(View.VISIBLE);
        }
        else
        {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the press-state foreground the same size as the card.
        mPressStateDrawable.setBounds(0, 0, w, h);
    }

    /**
     * Use this to get a reference to the favorite icon
     *
     * @return ImageView object which is the favorite
     */
    public ImageView getFavoriteView()
    {
        return mFavorite;
    }

    /**
     * Use this to get a reference to the property preview
     *
     * @return ViewPager
     */
    public ViewPager getPropertyPreview()
    {
        return mPreview;
    }

    /**
     * Use this to get a reference to the check availability label
     *
     * @return TextView which is the check availability label
     */
    public TextView getCheckAvailabilityView()
    {
        return mTextCheckAvailability;
    }

    /**
     * Use this to get a reference to the price label
     *
     * @return TextView
     */
    public TextView getTextPrice()
    {
        return mTextPrice;
    }

    /**
     * Use this to get a reference to the previous price label, which is drawn struck through
     *
     * @return TextView
     */
    public TextView getTextPreviousPrice()
    {
        return mTextPreviousPrice;
    }

    public TextView getTextBedsBathsSqft()
    {
        return mTextBedsBathsSqft;
    }

    public TextView getTextStreetAddress()
    {
        return mTextStreetAddress;
    }

    public TextView getTextCity()
    {
        // Null in resizeable mode, where the city view is hidden.
        return mIsResizeableImage ? null : mTextCity;
    }

    public TextView getTextExtraDetails()
    {
        return mTextExtraDetails;
    }

    public View getInfoContainer()
    {
        return mInfoContainer;
    }

    /**
     * Binds all the tags on the property to the view. Each tag view is only
     * visible if its list holds a non-empty tag.
     *
     * @param timeSensitiveTags - list of time sensitive tag strings
     * @param otherTags         - list of tag strings that are not time sensitive
     */
    public final void setTags(List<String> timeSensitiveTags, List<String> otherTags)
    {
        // The background of the other tags depends only on whether this list is non-empty, not on
        // whether its text ends up empty.
        if (timeSensitiveTags != null && timeSensitiveTags.size() > 0)
        {
            bindTags(timeSensitiveTags, mTimeSensitiveTags);
            mOtherTags.setBackgroundResource(R.drawable.grey_background_top_and_bottom_right_radius);
        }
        else
        {
            //Time Sensitive tags aren't being used. Hide their view and give the other tags the
            //background with only the bottom right corner rounded
            mTimeSensitiveTags.setVisibility(View.GONE);
            mOtherTags.setBackgroundResource(R.drawable.grey_background_bottom_right_radius);
        }

        if (otherTags != null && otherTags.size() > 0)
        {
            bindTags(otherTags, mOtherTags);
        }
        else
        {
            mOtherTags.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the sign in for details text on the price and binds the click listener to it
     *
     * @param onClickListener - onClick of Sign In For Details
     */
    public final void setSignInPrompt(OnClickListener onClickListener)
    {
        mTextPrice.setText(R.string.sign_in_for_details);
        mTextPrice.setTextColor(getResources().getColor(R.color.drarerio_green));
        mTextPrice.setOnClickListener(onClickListener);
    }

    /**
     * Binds list of photo URLs to the view pager. This accepts a list of photo URLs and an
     * onclick listener which is handed to the pager adapter
     *
     * @param urls            - the image URLs
     * @param serverDomain    - the server domain to prepend to any relative URLs
     * @param displayResId    - the default photo to display, or -1 for srp_list_no_photo_holder
     * @param clickListener   - the click listener handed to the pager adapter
     * @param startPageNumber - the page the view pager starts on
     */
    public final void setPhotos(List<String> urls,
            String serverDomain,
            int displayResId,
            View.OnClickListener clickListener,
            int startPageNumber)
    {
        // Must be set before the adapter is attached, because loadPhoto looks URLs up here by
        // index.
        this.mUrls = urls;

        PhotoPagerAdapter adapter =
                new PhotoPagerAdapter(this, serverDomain, displayResId != -1 ? displayResId : SRP_NO_PHOTO_HOLDER, clickListener);
        mPreview.setAdapter(adapter);
        mPreview.a();
        mPreview.a(new PhotoPageChangeListener(this, adapter, serverDomain, displayResId));
        // Set after the adapter so there are pages to move to.
        mPreview.setCurrentItem(startPageNumber);
    }

    /**
     * mUrls must already be set and photoIndex must be inside it, or get throws.
     */
    final void loadPhoto(final ImageView imageView, final int photoIndex, final String serverDomain,
            final int sizeHint)
    {
        // An empty path shows the placeholder instead of loading.
        String path = mUrls.get(photoIndex);
        if(!TextUtils.isEmpty(path))
        {
            // A path not starting with "http" (which also covers "https") is treated as relative,
            // e.g. "/p/1.jpg" becomes serverDomain + "/p/1.jpg". An empty domain leaves the path
            // unchanged.
            if (!path.startsWith("http") && !TextUtils.isEmpty(serverDomain))
                path = serverDomain + path;
            com.d.a.al.a(DrarerioApplication.getInstance())
                    .a(path)
                    .b()
                    .a(sizeHint)
                    .d()
                    .a(Bitmap.Config.RGB_565)
                    .b(SRP_NO_PHOTO_HOLDER)
                    .a(imageView);
        }
        else
        {
            imageView.setImageResource(SRP_NO_PHOTO_HOLDER);
        }
    }
}
