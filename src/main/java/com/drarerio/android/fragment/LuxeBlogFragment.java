/*
 * Opens the luxury blog in a WebViewFragment at the mobile host plus BLOG_PATH, with the page_info
 * layout and its web view progress bar.
 */
package com.drarerio.android.fragment;

import com.drarerio.android.R;

import config.DebugFlags;

/**
 * The luxury homes blog: its page on the mobile site.
 */
public class LuxeBlogFragment extends WebViewFragment {

    static final String BLOG_PATH = "/blog/luxury";

    public static LuxeBlogFragment newInstance() {
        final LuxeBlogFragment fragment = new LuxeBlogFragment();
        // The base factory builds a throwaway fragment only for its arguments, which are moved
        // here so the result is a LuxeBlogFragment.
        fragment.setArguments(newInstance(DebugFlags.MOBILE_HOST + BLOG_PATH, R.layout.page_info).getArguments());
        fragment.setProgressBarId(R.id.webview_progressbar);
        return fragment;
    }
}
