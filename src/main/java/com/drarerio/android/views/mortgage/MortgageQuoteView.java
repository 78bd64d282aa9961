/*
 * Inflates one mortgage quote layout in the constructor and fills its text views from a
 * MortgageQuote, formatting amounts through QuoteListAdapter.money. The view is not placed in the
 * container until attach runs, which replaces whatever the container held. setRefinance can be
 * called afterwards to switch the purpose label, which the constructor sets to purchase.
 */
package com.drarerio.android.views.mortgage;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drarerio.android.R;
import com.drarerio.android.adapters.QuoteListAdapter;
import com.drarerio.javacore.model.MortgageQuote;

/**
 * The details of one quote for the quote detail screen: the loan and its costs, the lender, and
 * the address it is for. With no quote it shows nothing.
 */
public class MortgageQuoteView {

    private final ViewGroup container;
    private final View view;

    public MortgageQuoteView(Activity activity, ViewGroup container, MortgageQuote quote, String streetAddress) {
        this.container = container;
        // attachToRoot is false, so inflation only borrows the container's layout params; attach
        // adds the view later.
        view = LayoutInflater.from(activity).inflate(R.layout.mortgage_quote_view, container, false);
        // A null quote still yields an inflated view, only GONE, so attach still replaces the
        // container's content with it; the purpose label is left unset in this case.
        if (quote == null) {
            view.setVisibility(View.GONE);
            return;
        }
        setText(R.id.quote_lender, quote.getLenderName());
        setText(R.id.quote_program, quote.getProgram());
        // getRate() is read without a null check, so any quote that is shown needs a rate.
        setText(R.id.quote_rate, activity.getString(R.string.mortgage_rate_apr, quote.getRate().value, quote.getApr()));
        setText(R.id.quote_payment, activity.getString(R.string.mortgage_monthly_payment,
                QuoteListAdapter.money(quote.getMonthlyPayment())));
        setText(R.id.quote_points_fees, activity.getString(R.string.mortgage_points_fees, quote.getPoints(),
                QuoteListAdapter.money(quote.getFees())));
        // Without a loan, the loan amount view keeps the layout's own text; the amount is turned
        // into text with String.valueOf before money formats it.
        if (quote.getLoan() != null) {
            setText(R.id.quote_loan_amount, activity.getString(R.string.mortgage_loan_amount,
                    QuoteListAdapter.money(String.valueOf(quote.getLoan().getLoanAmount())), quote.getLoan().getTermYears()));
        }
        setText(R.id.quote_lender_details, activity.getString(R.string.mortgage_lender_details, quote.getNmlsLicense(),
                quote.getPhone(), quote.getLenderRating(), quote.getReviewCount()));
        setText(R.id.quote_address, streetAddress);
        // Every new quote starts as a purchase; callers switch it with setRefinance(true).
        setRefinance(false);
    }

    public void setRefinance(boolean refinance) {
        // Reads the string through the view's own context, so it needs no activity after
        // construction.
        setText(R.id.quote_purpose, view.getContext().getString(refinance ? R.string.mortgage_tab_refinance : R.string.mortgage_tab_purchase));
    }

    /** Shows the details in the container and scrolls the screen to its top. */
    public void attach(ScrollView scrollView) {
        container.removeAllViews();
        container.addView(view);
        // Scrolls back to the top so the newly attached quote is seen from its start.
        scrollView.scrollTo(0, 0);
    }

    private void setText(int id, CharSequence text) {
        ((TextView) view.findViewById(id)).setText(text);
    }
}
