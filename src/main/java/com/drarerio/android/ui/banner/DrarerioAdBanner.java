/*
 * A foldable ad banner that shows one agent's ad, taken from the first entry of a
 * MobileAdsResultModel, in both a full and a folded layout. inflateLayout creates the two layouts,
 * and initViews then finds their child views and wires the clicks. setMobileAdsResultModel fills
 * in the name, phone, thumbnail and messages, and it must run before either click handler because
 * both handlers read the stored model. Tapping the phone number starts a call with tracking data.
 * Tapping either layout notifies the banner listener and opens the ad's web page in
 * AdsWebViewActivity, passing the agent details and a URL that carries the signed-in user's
 * contact data.
 */
package com.drarerio.android.ui.banner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.drarerio.android.activity.AdsWebViewActivity;
import com.drarerio.android.core.logging.Logger;
import com.drarerio.android.core.session.SessionManager;
import com.drarerio.android.res.ResourceIds;
import com.drarerio.android.tracking.QuoteSubmitTask;
import com.drarerio.android.ui.PhoneCallHelper;
import com.drarerio.javacore.config.ApiConfig;
import com.drarerio.javacore.model.MapSearchCriteria;
import com.drarerio.javacore.model.MobileAdModel;
import com.drarerio.javacore.model.MobileAdsResultModel;

import org.json.JSONObject;

public class DrarerioAdBanner extends BaseAdBanner {
    private ImageView thumbnailView;
    private TextView agentNameView;
    private TextView agentNumberView;
    private TextView agentNameFoldedView;
    private TextView agentNumberFoldedView;
    private TextView messageView;
    private TextView messageFoldedView;
    private MobileAdsResultModel adsResultModel;
    private String pageUri;
    private String pageTitle;
    private String omniturePageName;

    private String thumbnailUrl;

    public DrarerioAdBanner(Context context) {
        super(context);
    }

    public DrarerioAdBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void inflateLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(ResourceIds.LayoutResources.ad_banner_bar, this, true);
        // initViews reads these two fields, so this method must run before it.
        fullAdView = (ViewGroup) findViewById(ResourceIds.IdResources.full_ad);
        foldedAdView = (ViewGroup) findViewById(ResourceIds.IdResources.folded_ad);
    }

    @Override
    protected boolean isFoldable() {
        return true;
    }

    @Override
    protected void initViews(Context context) {
        super.initViews(context);

        thumbnailView = (ImageView) fullAdView.findViewById(ResourceIds.IdResources.thumbnail);
        messageView = (TextView) fullAdView.findViewById(ResourceIds.IdResources.message);
        agentNameView = (TextView) fullAdView.findViewById(ResourceIds.IdResources.agent_name);
        agentNumberView = (TextView) fullAdView.findViewById(ResourceIds.IdResources.agent_number);

        messageFoldedView = (TextView) foldedAdView.findViewById(ResourceIds.IdResources.message_folded);
        agentNameFoldedView = (TextView) foldedAdView.findViewById(ResourceIds.IdResources.agent_name_folded);
        agentNumberFoldedView = (TextView) foldedAdView.findViewById(ResourceIds.IdResources.agent_number_folded);

        OnClickListener phoneClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This always uses the first ad, so the model must be set and its ads list must be
                // non-empty before this click.
                MobileAdModel agentDetails = adsResultModel.getAds().get(0);
                String agentPhone = agentDetails.getAgentPhone();
                String agentName = agentDetails.getAgentName();

                Context context = getContext();

                String module = context.getString(ResourceIds.StringResources.omniture_module_tma);
                String element = context.getString(ResourceIds.StringResources.omniture_element_phonelink);
                // The event tag joins the module and element strings with a pipe. The page
                // argument is pageUri and pageTitle joined with no separator.
                String omnitureEventTag = module + "|" + element;
                PhoneCallHelper.callAgent(agentPhone, agentName, getContext(), pageUri + pageTitle, omnitureEventTag,
                        agentDetails.getTracking().phoneEvent);
            }
        };

        // Only the full layout's number view gets the call handler; the folded number view gets
        // none of its own.
        agentNumberView.setOnClickListener(phoneClickListener);

        OnClickListener maxAdsClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bannerListener != null) {
                    bannerListener.onBannerClicked(DrarerioAdBanner.this);
                }

                // The name and number passed on are read back from the text views, so they reflect
                // the last setName and setPhone calls.
                openAdsPage(getAdsUrl(), getAgentName(), getAgentNumber());
            }
        };

        fullAdView.setOnClickListener(maxAdsClickListener);
        foldedAdView.setOnClickListener(maxAdsClickListener);
    }

    public String getBannerZipCode() {
        // Returns an empty string when no model has been set yet.
        return adsResultModel != null ? adsResultModel.getLocation().getZipCode() : "";
    }

    public String getAgentName() {
        // Falls back to the contact button label only before initViews has found the view. After
        // that it returns whatever text is shown, which may be empty.
        return agentNameView == null ? getResources().getString(ResourceIds.StringResources.contact_button_text) : agentNameView
                .getText().toString();
    }

    public String getAgentNumber() {
        return agentNumberView == null ? "no valid number" : agentNumberView.getText().toString();
    }

    /**
     * Returns null when there is no model or no ads list. Otherwise it appends the chrome
     * parameter and then, for each non-empty session value, the sender email, name and phone, each
     * URI-encoded; for example, a name "A B" becomes sender_name=A%20B. Because every parameter
     * starts with &, the ad's URL is expected to already contain a query.
     */
    public String getAdsUrl() {
        String adsUrl = null;
        if (adsResultModel != null && adsResultModel.getAds() != null) {
            adsUrl = adsResultModel.getAds().get(0).getUrl();
            String chrome = "&chrome=" + ApiConfig.CHROME;
            adsUrl += chrome;
            String userEmail = SessionManager.getInstance().getUserEmail();
            if (userEmail != null && userEmail.length() > 0) {
                adsUrl += "&sender_email=" + Uri.encode(userEmail);
            }

            String userName = SessionManager.getInstance().getUserName();
            if (userName != null && userName.length() > 0) {
                adsUrl += "&sender_name=" + Uri.encode(userName);
            }

            String userPhone = SessionManager.getInstance().getUserPhone();
            if (userPhone != null && userPhone.length() > 0) {
                adsUrl += "&sender_phone=" + Uri.encode(userPhone);
            }
        }
        return adsUrl;
    }

    public void setName(String name) {
        agentNameView.setText(name);
        // Only the first word of the name is shown in the folded view.
        if (name != null && name.length() > 0) {
            int firstSpace = name.indexOf(' ');
            // The check firstSpace > 0 leaves names alone if they have no space or start with one.
            // So "A B C" shows as "A", while " A" and "AB" are shown whole.
            if (firstSpace > 0) {
                name = name.substring(0, firstSpace);
            }
        }
        agentNameFoldedView.setText(name);
    }

    public void setPhone(String phone) {
        agentNumberView.setText(phone);
        agentNumberFoldedView.setText(phone);
    }

    /**
     * thumbnailUrl is kept so openAdsPage can pass it on. The contact picture placeholder shows
     * until Picasso loads the image into the view.
     */
    public void setThumbnail(String originalUrl) {
        thumbnailUrl = originalUrl;
        final Picasso picasso = Picasso.with(getContext());
        picasso.load(thumbnailUrl).placeholder(ResourceIds.DrawableResources.ic_contact_picture).into(thumbnailView);
    }

    public void setMobileAdsResultModel(final MobileAdsResultModel adsResultModel) {
        this.adsResultModel = adsResultModel;
        MapSearchCriteria mapSearchCriteria = adsResultModel.getSearchCriteria();
        MobileAdModel adDetails = adsResultModel.getAds().get(0);
        setName(adDetails.getAgentName());
        setPhone(adDetails.getAgentPhone());
        // The thumbnail URL is the criteria's image base URL joined directly with the ad's
        // thumbnail path.
        setThumbnail(mapSearchCriteria.getImageBaseUrl() + adDetails.getThumbnailPath());
        messageView.setText(adDetails.getMessage());
        messageFoldedView.setText(adDetails.getFoldedMessage());
    }

    private void openAdsPage(String url, String agentName, String agentNumber) {

        // Nothing happens unless the banner's context is a FragmentActivity, because that activity
        // is needed to start the web view for a result and to set its transition.
        if (getContext() instanceof FragmentActivity) {
            Logger.log("tma * url = " + url, 1);

            FragmentActivity activity = (FragmentActivity) getContext();
            Context appContext = getContext().getApplicationContext();

            // A tracking task is sent on each click, before the page opens.
            QuoteSubmitTask qst = new QuoteSubmitTask(getContext(),
                    ResourceIds.StringResources.omniture_value_prop33_tma_detail);
            qst.send();

            // The tracking page name is the module string, then a colon, then pageTitle.
            omniturePageName = appContext.getString(ResourceIds.StringResources.omniture_module_tma)
                    + ":" + pageTitle;

            MobileAdModel adDetails = adsResultModel.getAds().get(0);
            final Intent intent = new Intent(getContext(), AdsWebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("com.drarerio.android.bundle.drarerioUri", url);
            bundle.putString("pageName", omniturePageName);
            bundle.putString("ad-agent-number", agentNumber);
            bundle.putString("ad-agent-name", agentName);
            bundle.putString("ad-agent-thumbnail", thumbnailUrl);

            JSONObject omniture = adDetails.getTracking().phoneEvent.getJson();
            // The phone event's JSON is passed as a string under the key tma-phone-event.
            String value = omniture instanceof JSONObject ? ((JSONObject) omniture).toString() : omniture.toString();
            bundle.putString("tma-phone-event", value);
            intent.putExtras(bundle);
            // The activity is started for a result with request code 8010. The grow-from-top enter
            // animation and the fade-out exit animation replace the default transition.
            activity.startActivityForResult(intent, 8010);
            ((Activity) getContext()).overridePendingTransition(
                    ResourceIds.AnimResources.grow_from_top, android.R.anim.fade_out);
        }
    }
}
