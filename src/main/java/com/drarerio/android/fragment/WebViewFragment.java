/*
 * Hosts a WebView in a layout the caller chooses and loads the page that WebViewData describes.
 * newInstance puts the data and the layout into the arguments; the callback, the progress bar id,
 * the ad agent callback and the loading view are set afterwards through setters and held only in
 * fields. onCreateView inflates the layout, installs a client that sends URLs to the close
 * callback or the ad agent, adds any loading view and loads the page through pageUrl. Once the
 * page finishes, the progress bar is hidden and the loading view removed.
 */
package com.drarerio.android.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.drarerio.android.R;
import com.drarerio.android.ads.AdAgentCallback;
import com.drarerio.android.network.DrarerioNetwork;
import com.drarerio.core.analytics.AnalyticPageName;

import webview.WebViewCallback;

/**
 * Shows a web page (WebViewData) in the given layout, whose WebView has the id webview; the
 * progress bar is hidden once the page has loaded, and a close URL calls the callback.
 */
public class WebViewFragment extends Fragment {

    public enum AnalyticState { WEB_VIEW }

    public static final AnalyticState ANALYTIC_WEB_VIEW = AnalyticState.WEB_VIEW;

    private WebViewCallback callback;
    /**
     * Stays NO_ID until setProgressBarId is called; findViewById then finds nothing, and the
     * progress step is skipped.
     */
    private int progressBarId = View.NO_ID;

    /** The analytics name of a web page of the site section with the title. */
    public static AnalyticPageName createAnalyticPageName(String siteSection, String title) {
        return new AnalyticPageName(siteSection, "webview", title);
    }

    public static WebViewFragment newInstance(WebViewData data, int layout) {
        Bundle args = new Bundle();
        // The page data and the layout go into the arguments, so a fragment built again gets them
        // back; the fields set only through setters are not restored.
        args.putParcelable("data", data);
        args.putInt("layout", layout);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setCallback(WebViewCallback callback) {
        this.callback = callback;
    }

    public void setProgressBarId(int progressBarId) {
        this.progressBarId = progressBarId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must hold a WebView with id webview, since the next lookup relies on it.
        final View view = inflater.inflate(requireArguments().getInt("layout"), container, false);
        WebView webView = view.findViewById(R.id.webview);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // A close URL goes to the callback and is not loaded. Any other URL loads in the
                // view unless the ad agent callback claims it by returning true.
                if (callback != null && callback.isCloseUrl(url)) {
                    callback.onClose();
                    return true;
                }
                return adAgentCallback != null && adAgentCallback.onUrl(url);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                View progress = view.findViewById(progressBarId);
                if (progress != null) {
                    progress.setVisibility(View.GONE);
                }
                if (loadingView != null) {
                    // The removal is posted to the handler given with the loading view rather than
                    // done inside this callback.
                    loadingHandler.post(() -> ((ViewGroup) view).removeView(loadingView));
                }
            }
        });
        // Added as the last child of the root, which must be a ViewGroup; it stays there until
        // onPageFinished removes it.
        if (loadingView != null) {
            ((ViewGroup) view).addView(loadingView);
        }
        WebViewData data = requireArguments().getParcelable("data");
        // The stored URL passes through pageUrl before loading, so the address loaded can differ
        // from data.url.
        webView.loadUrl(DrarerioNetwork.pageUrl(data.url));
        return view;
    }

    private AdAgentCallback adAgentCallback;
    private View loadingView;
    private Handler loadingHandler;

    /**
     * Wraps a bare URL in WebViewData with no title and a close-tracking value of 0.
     */
    public static WebViewFragment newInstance(String url, int layout) {
        WebViewData data = new WebViewData();
        data.url = url;
        return newInstance(data, layout);
    }

    /** Handles the ad page's links to its agent. */
    public void setAdAgentCallback(AdAgentCallback adAgentCallback) {
        this.adAgentCallback = adAgentCallback;
    }

    /** Shown over the page until it has loaded, then removed through the handler. */
    public void setLoadingView(View loadingView, Handler handler) {
        this.loadingView = loadingView;
        this.loadingHandler = handler;
    }

    /** The page to show: its URL, its title and whether closing it is tracked (1). */
    public static class WebViewData implements Parcelable {
        public String url;
        public String title;
        public int shouldTrackCloseAction;
        /** The page's name in the analytics reports; kept only while the data is not parcelled. */
        public AnalyticPageName analyticPageName;

        public WebViewData() {
        }

        /**
         * Reads in the same order that writeToParcel writes: url, title, then the int.
         */
        protected WebViewData(Parcel in) {
            url = in.readString();
            title = in.readString();
            shouldTrackCloseAction = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
            dest.writeString(title);
            dest.writeInt(shouldTrackCloseAction);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<WebViewData> CREATOR = new Creator<WebViewData>() {
            @Override
            public WebViewData createFromParcel(Parcel in) {
                return new WebViewData(in);
            }

            @Override
            public WebViewData[] newArray(int size) {
                return new WebViewData[size];
            }
        };
    }
}
