/*
 * Presents a dialog holding a stack of web views inside one RelativeLayout, where the last child
 * is the current page. onCreate builds the container with a single web view. goBack walks the top
 * web view's history first and then pops stacked views; when only one view remains, a close event
 * is posted instead. Open and close events go out on the shared Otto bus when the dialog is shown
 * and dismissed, and the fragment is registered on the bus only between onStart and onStop.
 */
package com.torraro.mobile.eprizemobilesdk;

import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.squareup.otto.Bus;

import com.torraro.mobile.eprizemobilesdk.events.WebViewEvent;

public class EPZWebViewFragment extends DialogFragment {

    //region Private Data Members
    private final Bus eventBus = BusProvider.getInstance();
    private RelativeLayout viewStack;
    //endregion

    //region Lifecycle Events
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stack is built in onCreate, before onCreateView runs, so onCreateView can simply
        // return it.
        viewStack = new RelativeLayout(getActivity());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.LEFT_OF);
        viewStack.setLayoutParams(layoutParams);
        addWebView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return viewStack;
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // The open event is posted before the base show commits the transaction.
        BusProvider.getInstance().post(new WebViewEvent("open", null));
        return super.show(transaction, tag);
    }

    @Override
    public void onStart(){
        super.onStart();
        // Registering only while started keeps bus events from reaching a stopped fragment.
        eventBus.register(this);
    }

    @Override
    public void onStop(){
        eventBus.unregister(this);
        super.onStop();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Dismissal posts the same close event that popView sends when only the base view remains.
        BusProvider.getInstance().post(new WebViewEvent("close", null));
    }
    //endregion

    public void loadUrl(String url) {

        // Loads into the top web view only; the views below it are left untouched.
        getWebView().loadUrl(url);
    }

    public SdkWebView getWebView() {
        // The last child is the top of the stack.
        return (SdkWebView) viewStack.getChildAt(viewStack.getChildCount() - 1);
    }

    public int getViewCount() {
        return viewStack.getChildCount();
    }

    public boolean hasHistory() {
        // Also true when the top page has no history but another view lies beneath it, e.g. two
        // views with no page history.
        return getWebView().canGoBack() || getViewCount() > 1;
    }

    public void goBack() {
        if (getWebView().canGoBack()) {
            getWebView().goBack();
        } else {
            popView();
        }
    }

    public void popView() {
        // The base view is never removed; an attempt to pop it turns into a close event on the bus
        // instead.
        if (getViewCount() > 1) {
            viewStack.removeViewAt(viewStack.getChildCount() - 1);


        } else {
            eventBus.post(new WebViewEvent("close", null));
        }

    }

    private void addWebView() {
        // Each added view fills the container, so the newest one covers the views below it.
        SdkWebView webView = new SdkWebView(getActivity());
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewStack.addView(webView);

    }


}
