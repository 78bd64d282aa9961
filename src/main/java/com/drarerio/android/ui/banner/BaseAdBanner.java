/*
 * The constructor sets up the banner in a fixed order: it hides the banner, lets the subclass
 * inflate its views, sets their visibility, then requests an ad from AdNetwork. The ad callback
 * gives the result to the subclass first and only then shows the banner, so the banner becomes
 * visible only after its ads are set.
 */
package com.drarerio.android.ui.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.drarerio.javacore.model.MobileAdsResultModel;

import adnetwork.AdNetwork;

/**
 * A banner of an ad, in a full and (if foldable) a folded view. It stays hidden until the ad
 * network fills it with an ad.
 */
public abstract class BaseAdBanner extends FrameLayout {

    /** Hears of a tap on the banner. */
    public interface BannerListener {
        void onBannerClicked(BaseAdBanner banner);
    }

    protected ViewGroup fullAdView;
    protected ViewGroup foldedAdView;
    protected BannerListener bannerListener;

    public BaseAdBanner(Context context) {
        this(context, null);
    }

    public BaseAdBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        // Runs from the superclass constructor, before any subclass field initialisers, so a
        // subclass cannot rely on its own fields here. When isFoldable is true, it must set
        // foldedAdView, because initViews reads it next.
        inflateLayout(context);
        initViews(context);
        AdNetwork.<MobileAdsResultModel>requestAd(context, ads -> {
            setMobileAdsResultModel(ads);
            setVisibility(VISIBLE);
        });
    }

    /** Inflates the banner's layout and sets fullAdView and foldedAdView. */
    protected abstract void inflateLayout(Context context);

    protected abstract boolean isFoldable();

    /** The full view shows first; a foldable banner's folded view waits hidden. */
    protected void initViews(Context context) {
        if (isFoldable()) {
            foldedAdView.setVisibility(GONE);
        }
    }

    /** Shows the ads of the result. */
    public abstract void setMobileAdsResultModel(MobileAdsResultModel adsResultModel);
}
