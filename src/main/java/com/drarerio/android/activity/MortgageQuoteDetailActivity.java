/*
 * Shows one mortgage quote, chosen by the id in the intent, together with the street address and
 * loan type passed with it. For one vendor key the quote is taken from the list cached by
 * MortgageQuoteManager and shown at once. Otherwise a progress indicator appears and a Volley
 * quote request is queued, with this activity as both its success and error listener. A non-null
 * response is stored and displayed by posting refreshTask to the main-thread handler, while an
 * error shows a toast and closes the screen. onDestroy removes that pending task and cancels an
 * unanswered request.
 */
package com.drarerio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drarerio.android.DrarerioApplication;

import com.drarerio.android.activity.base.BaseActivity;
import com.drarerio.android.core.logging.Logger;
import com.drarerio.android.core.mortgage.MortgageQuoteManager;
import com.drarerio.android.core.session.SessionManager;
import com.drarerio.android.core.ui.ProgressIndicator;
import com.drarerio.android.res.ResourceIds.IdResources;
import com.drarerio.android.res.ResourceIds.LayoutResources;
import com.drarerio.android.res.ResourceIds.StringResources;
import com.drarerio.android.toast.ErrorToast;
import com.drarerio.android.tracking.AppTracker;
import com.drarerio.android.ui.DrarerioScrollView;
import com.drarerio.android.views.mortgage.MortgageQuoteView;
import com.drarerio.javacore.api.params.QuoteRequestBuilder;
import com.drarerio.javacore.api.requests.QuoteRequest;
import com.drarerio.javacore.model.MortgageQuote;
import com.drarerio.javacore.model.MortgageQuoteList;

public class MortgageQuoteDetailActivity extends BaseActivity implements Response.ErrorListener, Response.Listener<MortgageQuote> {
    private DrarerioScrollView scrollView;
    private ProgressIndicator progressIndicator;
    private String quoteId;
    private String streetAddress;
    private MortgageQuote quote;
    private MortgageQuoteView quoteView;
    /**
     * The latest request is kept so that a reload or onDestroy can cancel it while it is still
     * pending.
     */
    private QuoteRequest quoteRequest;
    private String loanType;
    private String vendorKey;
    private ViewGroup container;

    // Handler used to execute scheduled tasks
    private final Handler handler = new Handler();
    // Runnable used to show details view
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // Runs from the handler's queue rather than inside the response callback itself.
            showQuote();
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.log("start", 1);
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.mortgage_detail_activity);

        // get the passed in id
        Intent intent = getIntent();
        // An extra that is absent leaves its field null; a null quoteId makes the cached-list
        // lookup find nothing.
        if (intent != null) {
            quoteId = intent.getStringExtra("com.drarerio.android.bundle.quote_id");
            streetAddress = intent.getStringExtra("com.drarerio.android.bundle.street_address_key");
            vendorKey = intent.getStringExtra("com.drarerio.android.bundle.vendor_key");
            loanType = intent.getStringExtra("com.drarerio.android.bundle.loan_type");
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(StringResources.title_quote_details);
        }
        setTitle(StringResources.title_quote_details);

        // setup views
        scrollView = (DrarerioScrollView)findViewById(IdResources.scroll_view);
        container = (ViewGroup)findViewById(IdResources.base_container);

        // if the vendor is mortech, we already have the quote
        if (vendorKey != null && vendorKey.equalsIgnoreCase("mortech")) {
            // The key comparison ignores case, and this path never creates progressIndicator, so
            // the later null checks skip it.
            quote = findMatchingQuote();
            showQuote();
        } else {
            View progress = findViewById(IdResources.progress);
            progressIndicator = new ProgressIndicator(progress, handler);
            progressIndicator.show();
            // load quote data
            loadQuote();
        }

        // Tracking runs on every create, however the quote is obtained.
        AppTracker appVariablesTracker = new AppTracker(getApplicationContext());
        appVariablesTracker.track();
    }

    private void loadQuote() {
        if (progressIndicator != null) {
            progressIndicator.show();
        }
        QuoteRequestBuilder requestBuilder = new QuoteRequestBuilder();
        requestBuilder.setQuoteId(quoteId);
        requestBuilder.setSessionId(SessionManager.getInstance().getSessionId());

        // Only a request still in flight is cancelled; one already cancelled or answered is simply
        // replaced.
        if (quoteRequest != null && !quoteRequest.isCanceled() && !quoteRequest.hasHadResponseDelivered()) {
            quoteRequest.cancel();
        }

        // The activity is passed as both the success and the error listener.
        quoteRequest = new QuoteRequest(requestBuilder, this, this);
        DrarerioApplication.getRequestQueue().add(quoteRequest);
    }

    // find the quote that matches the id
    private MortgageQuote findMatchingQuote() {
        MortgageQuote matchingQuotes = null;
        // getData is cast to MortgageQuoteList, so the cache must hold a quote-list response at
        // this point.
        MortgageQuoteList quoteList = (MortgageQuoteList) MortgageQuoteManager.getInstance(this).getCachedResponse().getData();
        // Stops at the first quote whose non-null id equals quoteId; with no match, null is
        // returned.
        for (MortgageQuote quote : quoteList.getQuotes()) {
            if (quote.getId() != null && quote.getId().equals(quoteId)) {
                matchingQuotes = quote;
                break;
            }
        }
        return matchingQuotes;
    }

    @Override
    public String getPageName() {
        return getString(StringResources.omniture_mortgage_details);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
        case android.R.id.home:
            Logger.log("home selected", 0);
            finish();
            break;
        default:
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the posted task keeps showQuote from running after the activity is destroyed.
        handler.removeCallbacks(refreshTask);
        if (quoteRequest != null && !quoteRequest.isCanceled() && !quoteRequest.hasHadResponseDelivered()) {
            quoteRequest.cancel();
        }
    }

    public void showQuote() {
        if (progressIndicator != null) {
            progressIndicator.hide();
        }
        scrollView.setVisibility(View.VISIBLE);
        quoteView = new MortgageQuoteView(this, container, quote, streetAddress);

        // set purchase or refinance
        if (loanType != null && loanType.equalsIgnoreCase("refinance")) {
            quoteView.setRefinance(true);
        }

        quoteView.attach(scrollView);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ErrorToast errorToast = new ErrorToast(this);
        errorToast.show(StringResources.server_error);
        if (progressIndicator != null) {
            progressIndicator.hide();
        }
        // The screen closes after the toast, since there is no quote to show.
        finish();
    }

    @Override
    public void onResponse(MortgageQuote quote) {
        this.quote = quote;
        // A null response is stored but nothing is posted, so the progress indicator stays
        // visible.
        if (quote != null) {
            handler.post(refreshTask);
        }
    }
}
