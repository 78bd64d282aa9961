/*
 * Sends mortgage quote requests over the shared OkHttp client and hands each answer or failure to
 * the registered listeners on the main thread. One instance per process holds both the listener
 * list and the QuoteStore. A successful answer is stored before any listener is called, so a
 * listener can read the store inside its callback. On every getQuotes call, the store filters and
 * sorts a copy of that answer using the current filter preferences.
 */
package com.drarerio.android.core.mortgage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.drarerio.android.network.DrarerioNetwork;
import com.drarerio.javacore.api.params.MortgageQuoteRequest;
import com.drarerio.javacore.api.params.QuoteCallback;
import com.drarerio.javacore.model.MortgageQuote;
import com.drarerio.javacore.model.MortgageQuoteList;
import com.drarerio.javacore.model.QuoteResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends mortgage quote requests, keeps the latest answer and tells the listeners. The quote store
 * gives that answer as it is and narrowed and sorted by the quote filter's choices (the
 * "mortgage_filter_prefs" that MortgageFilterFragment writes).
 */
public class MortgageQuoteManager {

    /**
     * Created lazily under the class lock in getInstance, from the application context, so it does
     * not hold on to the calling screen.
     */
    private static MortgageQuoteManager instance;

    /**
     * Changed by addListener and removeListener and read by the posted delivery; deliver walks a
     * copy of it.
     */
    private final List<QuoteListener> listeners = new ArrayList<>();
    /**
     * Bound to the main looper, so deliver runs the listener callbacks on the main thread,
     * whichever OkHttp thread the answer arrived on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final QuoteStore quoteStore;

    public static synchronized MortgageQuoteManager getInstance(Context context) {
        if (instance == null) {
            instance = new MortgageQuoteManager(context.getApplicationContext());
        }
        return instance;
    }

    private MortgageQuoteManager(Context context) {
        quoteStore = new QuoteStore(context.getSharedPreferences("mortgage_filter_prefs", Context.MODE_PRIVATE));
    }

    public void addListener(QuoteListener listener) {
        listeners.add(listener);
    }

    public void removeListener(QuoteListener listener) {
        listeners.remove(listener);
    }

    public QuoteStore getQuoteStore() {
        return quoteStore;
    }

    /**
     * Returns the same QuoteStore object as getQuoteStore.
     */
    public QuoteStore getCachedResponse() {
        return quoteStore;
    }

    /**
     * Sends the request; its answer (or failure) reaches the listeners on the main thread.
     */
    public void requestQuotes(MortgageQuoteRequest request) throws IOException {
        // The callback wraps the request and goes back to every listener unchanged, which tells
        // them which request an answer belongs to.
        final QuoteCallback callback = new QuoteCallback(request);
        Request httpRequest = new Request.Builder().url(request.toUrl()).build();
        // enqueue returns at once; both callbacks below run on an OkHttp worker thread and hand
        // over to deliver.
        DrarerioNetwork.getClient().newCall(httpRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                deliver(callback, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The whole body is read as one string and parsed as a JSON object; a body
                    // that is not JSON, or a failed read, is delivered as a failure instead.
                    deliver(callback, new MortgageQuoteList(new JSONObject(response.body().string())), null);
                } catch (JSONException | IOException e) {
                    deliver(callback, null, e);
                }
            }
        });
    }

    private void deliver(final QuoteCallback callback, final MortgageQuoteList result, final Exception error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only a successful answer replaces the stored data; a failure leaves the previous
                // answer in place for getQuotes.
                if (result != null) {
                    quoteStore.data = result;
                }
                // Iterating a copy lets a listener add or remove listeners from inside its
                // callback without a ConcurrentModificationException.
                for (QuoteListener listener : new ArrayList<>(listeners)) {
                    if (result != null) {
                        // Each call site passes exactly one of result and error, so every listener
                        // gets exactly one of the two calls per answer.
                        listener.onRequestComplete(callback, result);
                    } else {
                        listener.onRequestFailed(callback, error);
                    }
                }
            }
        });
    }

    /**
     * The latest answer. Filter choices: sort_pref (0 APR, 1 monthly payment, 2 fees, 3 lender
     * rating), loan_type_filter_pref (a loan program, "" for all), point_filter_pref (the most
     * points, 3 for any) and fha_filter_pref (FHA loans included).
     */
    public static class QuoteStore {

        private final SharedPreferences filterPrefs;
        /**
         * Set only by deliver on the main thread; it stays null until the first successful answer,
         * and until then getData and getQuotes return null.
         */
        private MortgageQuoteList data;

        QuoteStore(SharedPreferences filterPrefs) {
            this.filterPrefs = filterPrefs;
        }

        public QuoteResponse getData() {
            return data;
        }

        /**
         * Rebuilds the list on every call, so filter changes made since the last call take effect;
         * the kept quotes go into a new MortgageQuoteList built with data.
         */
        public QuoteResponse getQuotes() {
            if (data == null) {
                return null;
            }
            // With these defaults every quote passes: an empty loan type matches all programs, 3
            // points turns the points check off, and true admits FHA loans.
            String loanType = filterPrefs.getString("loan_type_filter_pref", "");
            int maxPoints = filterPrefs.getInt("point_filter_pref", 3);
            boolean fha = filterPrefs.getBoolean("fha_filter_pref", true);
            List<MortgageQuote> quotes = new ArrayList<>();
            for (MortgageQuote quote : data.getQuotes()) {
                // The program match ignores case. Example: with point_filter_pref 1, points "0.5"
                // pass, "1.25" fail, and points that do not parse become Double.MAX_VALUE and
                // fail; at 3 or more, points are not checked.
                if ((loanType.isEmpty() || loanType.equalsIgnoreCase(quote.getProgram()))
                        && (maxPoints >= 3 || number(quote.getPoints()) <= maxPoints)
                        && (fha || !quote.isFha())) {
                    quotes.add(quote);
                }
            }
            MortgageQuote[] sorted = quotes.toArray(new MortgageQuote[0]);
            // Arrays.sort on objects is stable, so quotes that tie on the chosen key keep the
            // order the server sent them in.
            Arrays.sort(sorted, comparator(filterPrefs.getInt("sort_pref", 0)));
            return new MortgageQuoteList(data, sorted);
        }

        /**
         * Every order is ascending except lender rating, which negates the rating so that 4.5
         * (-4.5) sorts before 3 (-3). Any sort value other than 1 to 3 falls back to APR.
         */
        private static Comparator<MortgageQuote> comparator(int sort) {
            switch (sort) {
                case 1:
                    return Comparator.comparingDouble(quote -> number(quote.getMonthlyPayment()));
                case 2:
                    return Comparator.comparingDouble(quote -> number(quote.getFees()));
                case 3:
                    return Comparator.comparingDouble(quote -> -quote.getLenderRating());
                default:
                    return Comparator.comparingDouble(quote -> number(quote.getApr()));
            }
        }

        /**
         * A value that is not a number parses as Double.MAX_VALUE, so such quotes sort after all
         * numeric ones and fail any points limit below 3.
         */
        private static double number(String value) {
            try {
                return Double.parseDouble(value);
            } catch (NumberFormatException e) {
                return Double.MAX_VALUE;
            }
        }
    }
}
