/*
 * Shows an address next to an image, both inflated from the collab_board_summary layout. The image
 * view holds one AvatarDrawable created with a grey colour. setImageUrl clears that drawable's
 * bitmap and cancels the pending Picasso request. It then starts a new load into the single shared
 * Target, or registers a layout listener when this view has no measured size yet.
 */
package com.drarerio.android.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarerio.android.R;
import com.drarerio.android.ui.drawable.AvatarDrawable;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class CollabBoardSummaryView extends LinearLayout {

    ImageView mImage;
    private TextView mAddress;
    AvatarDrawable mImageDrawable;

    /**
     * Using one Target per view lets cancelRequest find the earlier load. Picasso keeps only a
     * weak reference to a Target, so this field keeps it alive.
     */
    Target mImageTarget = new SummaryImageTarget(this);

    public CollabBoardSummaryView(Context context) {
        super(context);
        initViews();
    }

    public CollabBoardSummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CollabBoardSummaryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CollabBoardSummaryView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // The findViewById calls below rely on this inflation having attached the layout to this
        // view first.
        LayoutInflater.from(getContext()).inflate(R.layout.collab_board_summary, this, true);

        mImage = (ImageView) findViewById(R.id.collab_board_summary_image);
        mAddress = (TextView) findViewById(R.id.collab_board_summary_address);

        mImageDrawable = new AvatarDrawable(getResources().getColor(R.color.grey));

        mImage.setImageDrawable(mImageDrawable);

    }

    public void setImageUrl(String url) {

        // Clearing first means a null or empty url leaves the drawable without a bitmap, and
        // cancelling by the same Target stops an earlier load for this view.
        mImageDrawable.setBitmap(null);
        mImageDrawable.invalidateSelf();
        Picasso.with(getContext()).cancelRequest(mImageTarget);

        if (!TextUtils.isEmpty(url)) {

            // Adds the global layout listener if the view hasn't been measured yet.
            if (getMeasuredHeight() == 0 || getMeasuredWidth() == 0) {
                // The check is on this view's own size, but the resize in the other branch uses
                // the image view's measured width and height.
                getViewTreeObserver().addOnGlobalLayoutListener(new SummaryImageLayoutListener(this, url));
            } else {
                // Resize the image to the measured size of the image view.
                Picasso.with(getContext()).load(url).centerCrop().resize(mImage.getMeasuredWidth(), mImage.getMeasuredHeight()).into(mImageTarget);
            }
        }
    }

    public void setAddress(String address) {
        mAddress.setText(address);
    }



}
