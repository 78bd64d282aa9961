/*
 * Turns a MortgageQuoteList into a flat list of items: quote rows, then a "show more" row while
 * some quotes are hidden, then a disclaimer row. buildItems rebuilds that list from the quotes and
 * the number shown. setQuoteList and expand change those two inputs and then call it, and getView
 * draws each item according to its class. Quote rows use the quote layout, while the other two
 * rows share one plain text view type.
 */
package com.drarerio.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarerio.android.R;
import com.drarerio.javacore.model.MortgageQuote;
import com.drarerio.javacore.model.MortgageQuoteList;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The quote list: the first quotes, a "show more" item while some are left, and the disclaimer
 * at the end.
 */
public class QuoteListAdapter extends BaseAdapter {

    /**
     * The default page size, used when the caller passes 0 or a negative size.
     */
    private static final int PAGE = 10;

    private final Context context;
    private final int quoteLayout;
    private final int page;
    private final List<QuoteListItem> items = new ArrayList<>();
    private MortgageQuote[] quotes = new MortgageQuote[0];
    private int shown;

    /**
     * @param quoteLayout the layout of a quote, 0 for the default
     * @param pageSize the quotes shown at first and added by each "show more", 0 for the default
     */
    public QuoteListAdapter(Context context, int quoteLayout, MortgageQuoteList quoteList, int pageSize) {
        this.context = context;
        // 0 selects mortgage_quote_item; any other layout is used as given and must contain the
        // five quote_* views that getView fills.
        this.quoteLayout = quoteLayout != 0 ? quoteLayout : R.layout.mortgage_quote_item;
        // A pageSize of 0 or less falls back to PAGE; -1, for example, gives 10.
        this.page = pageSize > 0 ? pageSize : PAGE;
        setQuoteList(quoteList, true);
    }

    /**
     * Shows the list's quotes; a fresh list starts again with one page shown.
     */
    public void setQuoteList(MortgageQuoteList quoteList, boolean fresh) {
        // A null list and a null quote array both become an empty array, which builds no items at
        // all, not even the disclaimer.
        quotes = quoteList == null || quoteList.getQuotes() == null ? new MortgageQuote[0] : quoteList.getQuotes();
        // With fresh false the shown count is kept, so new quotes keep the user's expansion; for
        // example, 30 shown over a new list of 25 shows all 25.
        if (fresh) {
            shown = page;
        }
        // Only rebuilds the items; unlike expand, this does not call notifyDataSetChanged.
        buildItems();
    }

    public void expand(int count) {
        // shown may grow past the number of quotes, because buildItems caps the quote rows at
        // quotes.length.
        shown += count;
        buildItems();
        notifyDataSetChanged();
    }

    public int getQuoteCount() {
        return quotes.length;
    }

    public QuoteListItem getListItem(int position) {
        return items.get(position);
    }

    private void buildItems() {
        items.clear();
        // Example with 23 quotes and a page of 10. At first, shown is 10: rows 0 to 9, a show-more
        // of min(10, 13) = 10 and the disclaimer, 12 items in all. After expand(10): 20 rows, a
        // show-more of 3 and the disclaimer. After expand(3): 23 rows and the disclaimer only.
        for (int i = 0; i < Math.min(shown, quotes.length); i++) {
            items.add(new QuoteResultItem(quotes[i]));
        }
        if (quotes.length > shown) {
            items.add(new QuoteExpandItem(Math.min(page, quotes.length - shown)));
        }
        if (quotes.length > 0) {
            items.add(new QuoteDisclaimerItem());
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a quote and type 1 covers both the expand and the disclaimer rows, matching
        // getViewTypeCount's 2. Both type-1 rows are drawn in simple_list_item_1, which is a
        // TextView, so a recycled view of that type can be cast to TextView.
        return items.get(position) instanceof QuoteResultItem ? 0 : 1;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        QuoteListItem item = items.get(position);
        if (!(item instanceof QuoteResultItem)) {
            TextView text = (TextView) (view != null ? view
                    : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
            // The show-more text shows the count buildItems stored in the expand item.
            text.setText(item instanceof QuoteExpandItem
                    ? context.getString(R.string.mortgage_show_more_quotes, ((QuoteExpandItem) item).getCount())
                    : context.getString(R.string.mortgage_disclaimer_label));
            return text;
        }
        if (view == null) {
            view = LayoutInflater.from(context).inflate(quoteLayout, parent, false);
        }
        MortgageQuote quote = ((QuoteResultItem) item).getQuote();
        ((TextView) view.findViewById(R.id.quote_lender)).setText(quote.getLenderName());
        ((TextView) view.findViewById(R.id.quote_program)).setText(quote.getProgram());
        ((TextView) view.findViewById(R.id.quote_rate)).setText(
                context.getString(R.string.mortgage_rate_apr, quote.getRate().value, quote.getApr()));
        ((TextView) view.findViewById(R.id.quote_payment)).setText(
                context.getString(R.string.mortgage_monthly_payment, money(quote.getMonthlyPayment())));
        ((TextView) view.findViewById(R.id.quote_points_fees)).setText(
                context.getString(R.string.mortgage_points_fees, quote.getPoints(), money(quote.getFees())));
        return view;
    }

    /** A whole-dollar amount, e.g. "1823.4" gives "$1,823". */
    public static String money(String amount) {
        try {
            // Locale.US gives a dollar sign and comma grouping. With no fraction digits,
            // NumberFormat rounds by its default half-even mode.
            NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
            format.setMaximumFractionDigits(0);
            return format.format(Double.parseDouble(amount));
        } catch (NumberFormatException e) {
            // Text that does not parse as a number is returned unchanged, so "N/A" stays "N/A".
            return amount;
        }
    }

    /**
     * The subclasses are told apart with instanceof in getItemViewType and getView.
     */
    public abstract static class QuoteListItem {
    }

    public static class QuoteResultItem extends QuoteListItem {
        private final MortgageQuote quote;

        QuoteResultItem(MortgageQuote quote) {
            this.quote = quote;
        }

        public MortgageQuote getQuote() {
            return quote;
        }
    }

    public static class QuoteExpandItem extends QuoteListItem {
        private final int count;

        QuoteExpandItem(int count) {
            this.count = count;
        }

        public int getCount() {
            return count;
        }
    }

    public static class QuoteDisclaimerItem extends QuoteListItem {
    }
}
