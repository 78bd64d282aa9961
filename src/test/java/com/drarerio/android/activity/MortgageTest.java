/*
 * Drives the mortgage screens end to end under Robolectric, against a local API server that each
 * test starts from the default data and stops afterward. Two paths are exercised. The rate form
 * leads to a quote list that can be filtered and opened into a detail screen. The long form
 * collects purchase or refinance answers, matches a lender and sends a lead. Helpers fill
 * rate-form fields by view id and long-form fields by view tag, and each asynchronous step is
 * followed by AppStart.run with a time limit before anything is asserted.
 */
package com.drarerio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import apiserver.ApiServer;

import com.drarerio.android.AppStart;
import com.drarerio.android.R;
import com.drarerio.android.adapters.QuoteListAdapter;
import com.drarerio.android.intents.MortgageIntentFactory;
import com.drarerio.android.navigation.extras.LaunchExtras;
import com.drarerio.android.network.api.models.MortgageListingInfoModel;
import com.drarerio.javacore.model.MortgageQuote;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MortgageTest {

    /**
     * Started fresh before each test and stopped after it; one test stops it early so that a
     * request fails.
     */
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = AppStart.startServer(ApiServer.DEFAULT_DATA);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Fills the purchase form (credit rating Excellent) and presses its button. */
    private Activity requestPurchaseQuotes(String zip, String price, String downPayment) throws Exception {
        // Starts the rate screen, fills the three text fields and clicks the button, leaving the
        // credit rating at the form's own setting.
        Activity rates = AppStart.start(new Intent(RuntimeEnvironment.getApplication(), MortgageRateActivity.class));
        ((EditText) rates.findViewById(R.id.mortgage_zip)).setText(zip);
        ((EditText) rates.findViewById(R.id.mortgage_price)).setText(price);
        ((EditText) rates.findViewById(R.id.mortgage_down_payment)).setText(downPayment);
        rates.findViewById(R.id.mortgage_get_rates).performClick();
        // The activity this run returns, after waiting up to 10000 ms, is whatever screen the
        // click led to, so callers check its type or whether it is finishing.
        return AppStart.run(rates, 10000);
    }

    private static List<MortgageQuote> shownQuotes(Activity list) {
        // Reads rows from the list adapter rather than from drawn views, so rows scrolled out of
        // sight count too. Only QuoteResultItem rows are kept, which drops other row kinds such as
        // the expand row that stands for hidden quotes.
        QuoteListAdapter adapter = (QuoteListAdapter) ((ListView) list.findViewById(R.id.listView)).getAdapter();
        List<MortgageQuote> quotes = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getListItem(i) instanceof QuoteListAdapter.QuoteResultItem) {
                quotes.add(((QuoteListAdapter.QuoteResultItem) adapter.getListItem(i)).getQuote());
            }
        }
        return quotes;
    }

    @Test
    public void purchaseQuotesListTheLendersByAprWithPaymentsFromTheLoan() throws Exception {
        // The price is typed with a thousands separator here and without one in the other tests.
        // The loan check below still expects 500000 minus 100000, that is 400000, so the form must
        // accept both spellings.
        Activity list = requestPurchaseQuotes("94107", "500,000", "100000");

        assertTrue(list instanceof MortgageQuoteListActivity);
        List<MortgageQuote> quotes = shownQuotes(list);
        // three lenders lend in 941xx: two with FHA loans (4 products), one without (3); 10 shown
        assertEquals(10, quotes.size());
        // The title counts every quote while the list shows 10 of them. The row after the last
        // shown quote, index 10, is an expand row holding the one hidden quote, so 10 + 1 = 11.
        assertTrue(list.getTitle().toString().endsWith("(11)"));
        QuoteListAdapter adapter = (QuoteListAdapter) ((ListView) list.findViewById(R.id.listView)).getAdapter();
        assertEquals(1, ((QuoteListAdapter.QuoteExpandItem) adapter.getListItem(10)).getCount());
        // Adjacent pairs are compared, which proves the shown quotes are in ascending APR order;
        // equal APRs pass.
        for (int i = 1; i < quotes.size(); i++) {
            assertTrue(Double.parseDouble(quotes.get(i - 1).getApr()) <= Double.parseDouble(quotes.get(i).getApr()));
        }
        for (MortgageQuote quote : quotes) {
            assertEquals(400000, quote.getLoan().getLoanAmount());
            // Recomputes the amortized payment: the annual rate in percent divided by 1200 gives
            // the monthly fraction. For a rate of 6.0 over 30 years, r = 0.005 and n = 360, so
            // 400000 × 0.005 / (1 − 1.005^−360) ≈ 2398.20, which must match the shown payment
            // within one cent.
            double rate = Double.parseDouble(quote.getRate().value) / 1200;
            int months = quote.getLoan().getTermYears() * 12;
            double payment = 400000 * rate / (1 - Math.pow(1 + rate, -months));
            assertEquals(payment, Double.parseDouble(quote.getMonthlyPayment()), 0.01);
            // points and fees make the APR higher than the rate
            assertTrue(Double.parseDouble(quote.getApr()) >= Double.parseDouble(quote.getRate().value));
        }
        // a lender's points buy its rate down: Bayview (1 point) quotes below Harbor (none) on one program
        assertTrue(rateOf(quotes, "Bayview Home Loans", "15 year fixed") < rateOf(quotes, "Harbor Lending", "15 year fixed"));
    }

    /**
     * Returns the rate of the first shown quote with that lender and program, and fails the test
     * with a message naming both when there is none.
     */
    private static double rateOf(List<MortgageQuote> quotes, String lender, String program) {
        for (MortgageQuote quote : quotes) {
            if (quote.getLenderName().equals(lender) && quote.getProgram().equals(program)) {
                return Double.parseDouble(quote.getRate().value);
            }
        }
        throw new AssertionError("no quote of " + lender + " for " + program);
    }

    @Test
    public void zipWithoutLendersIsRefusedWithTheScreensMessage() throws Exception {
        // The activity returned here is the rate screen itself, finishing, with a toast shown
        // instead of a list.
        Activity list = requestPurchaseQuotes("55401", "300000", "60000");

        assertTrue(list.isFinishing());
        assertEquals("Sorry! We're not permitted to show rates here.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void filterNarrowsTheQuoteList() throws Exception {
        Activity list = requestPurchaseQuotes("94107", "500000", "100000");

        // The sort menu item starts the filter screen for a result. The test launches that
        // recorded intent itself and later hands the result code back to the list by hand.
        shadowOf(list).clickMenuItem(R.id.menu_sort);
        Intent filterIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        Activity filter = AppStart.start(filterIntent);
        ((Spinner) filter.findViewById(R.id.filter_loan_type)).setSelection(1);
        ((Spinner) filter.findViewById(R.id.filter_points)).setSelection(0);
        ((Spinner) filter.findViewById(R.id.filter_sort)).setSelection(1);
        // Applying closes the filter screen; the next check makes sure it finished before its
        // result is passed on.
        filter.findViewById(R.id.filter_apply).performClick();
        assertTrue(filter.isFinishing());
        // The result goes back with null data, so the narrowed list below comes about without any
        // extras in the reply.
        shadowOf(list).receiveResult(filterIntent, shadowOf(filter).getResultCode(), null);

        List<MortgageQuote> quotes = shownQuotes(list);
        // 30 year fixed without points: Harbor (no points) only; Bayview and Summit charge points
        assertEquals(1, quotes.size());
        assertEquals("Harbor Lending", quotes.get(0).getLenderName());
        assertEquals("30 year fixed", quotes.get(0).getProgram());
        // The title count follows the filtered list, not the full result.
        assertTrue(list.getTitle().toString().endsWith("(1)"));
    }

    @Test
    public void quoteOpensItsDetailFetchedFromTheServer() throws Exception {
        Activity list = requestPurchaseQuotes("94107", "500000", "100000");
        ListView listView = list.findViewById(R.id.listView);
        // Walks the shown quotes until the wanted lender appears. If it never does, get runs past
        // the end and throws, failing the test.
        int position = 0;
        while (!"Harbor Lending".equals(shownQuotes(list).get(position).getLenderName())) {
            position++;
        }
        MortgageQuote quote = shownQuotes(list).get(position);

        // The clicked view is the list's child at the same index, which holds only while that row
        // is laid out on screen; position is also passed as the row id.
        listView.performItemClick(listView.getChildAt(position), position, position);
        // The detail screen fetches the quote from the server, so the run waits for it before the
        // text is read.
        Activity detail = AppStart.run(list, 10000);

        assertTrue(detail instanceof MortgageQuoteDetailActivity);
        List<String> text = AppStart.screenText(detail);
        assertTrue(text.contains("Harbor Lending"));
        assertTrue(text.contains("Purchase"));
        // The rate line joins the quote's own rate and APR strings as the list received them, so
        // the detail screen must show them unchanged.
        assertTrue(text.contains(quote.getRate().value + "% rate · " + quote.getApr() + "% APR"));
    }

    /** The long form as the reminder notification opens it, with its questions loaded. */
    private static Activity openLongForm() throws Exception {
        // Builds the intent as the named launch source does, then waits up to 10000 ms for the
        // form's questions to load.
        Intent intent = MortgageIntentFactory.createIntent(RuntimeEnvironment.getApplication(), "long_form_notification", new LaunchExtras());
        return AppStart.run(AppStart.start(intent), 10000);
    }

    /**
     * Long-form fields are found by view tag. A missing tag leaves null, and the setText call then
     * throws a NullPointerException.
     */
    private static void answer(Activity activity, String field, String text) {
        ((EditText) activity.getWindow().getDecorView().findViewWithTag(field)).setText(text);
    }

    private static String answerOf(Activity activity, String field) {
        return ((EditText) activity.getWindow().getDecorView().findViewWithTag(field)).getText().toString();
    }

    /**
     * Searches the view tree depth first and clicks every text view whose text equals the given
     * text exactly. It keeps going after a match, so a label shown twice is clicked twice.
     */
    private static void click(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                click(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** Answers the purchase questions (zip code, price, down payment, credit 740 or more). */
    private static void answerPurchase(Activity form, String zip, String price, String downPayment) {
        // The credit answer is picked by its label before the three text fields are filled by
        // their tags.
        click(form.getWindow().getDecorView(), "740 or more");
        answer(form, "zip_code", zip);
        answer(form, "property_value", price);
        answer(form, "down_payment", downPayment);
    }

    @Test
    public void longFormWithAMissingAnswerShowsTheErrorAndSendsNothing() throws Exception {
        Activity form = openLongForm();
        answerPurchase(form, "", "500000", "100000");

        form.findViewById(R.id.long_form_submit).performClick();
        // The zip code was left empty. The short run gives any request time to start before the
        // screen is checked.
        AppStart.run(form, 3000);

        assertTrue(AppStart.screenText(form).contains("Please enter the home's 5-digit zip code."));
        // nothing was sent: no lender screen came
        assertEquals(null, form.findViewById(R.id.lender_header));
        // a refinance shows its own questions instead of the purchase ones
        click(form.getWindow().getDecorView(), "Refinance");
        // After the switch to refinance, the purchase-only down payment field is gone from the
        // tree, so findViewWithTag returns null.
        assertTrue(AppStart.screenText(form).contains("Mortgage balance"));
        assertEquals(null, form.getWindow().getDecorView().findViewWithTag("down_payment"));
    }

    @Test
    public void longFormFromAHomeStillHoldsItsZipCodeAndPriceWhenTheUserComesBack() throws Exception {
        // Opened as from a home's page, with the home's zip code and price handed in as an extra.
        Intent intent = MortgageIntentFactory.createIntent(RuntimeEnvironment.getApplication(), "pdp", new LaunchExtras())
                .putExtra("com.drarerio.android.mortgage_model", new MortgageListingInfoModel("94110", 480000));
        ActivityController<MortgageLongFormActivity> controller = Robolectric.buildActivity(MortgageLongFormActivity.class, intent).setup();
        AppStart.run(controller.get(), 10000);
        assertEquals("94110", answerOf(controller.get(), "zip_code"));

        // another app over it, then back: the form is fetched and built again
        controller.pause().stop().restart().start().resume();
        // The values are read only after the rebuilt form finishes loading; the price comes back
        // as the plain digits 480000.
        AppStart.run(controller.get(), 10000);
        assertEquals("94110", answerOf(controller.get(), "zip_code"));
        assertEquals("480000", answerOf(controller.get(), "property_value"));
    }

    @Test
    public void longFormAnswersFindTheBestRatedLenderWhoGetsTheLead() throws Exception {
        Activity form = openLongForm();
        answerPurchase(form, "94107", "500000", "100000");

        form.findViewById(R.id.long_form_submit).performClick();
        AppStart.run(form, 10000);

        // The first line of the screen names the lender matched to the answers.
        assertTrue(AppStart.screenText(form).get(0).startsWith("Bayview Home Loans"));
        answer(form, "full_name", "Ana Diaz");
        answer(form, "email", "ana@example");
        // This first address has no dot after the @. It is refused with no run in between, so its
        // message is checked at once; the second address passes and is sent.
        form.findViewById(R.id.lender_submit).performClick();
        assertTrue(AppStart.screenText(form).contains("Please enter a valid email address."));
        answer(form, "email", "ana@example.com");
        form.findViewById(R.id.lender_submit).performClick();
        AppStart.run(form, 10000);
        // The thank-you line repeats the typed name, the lender's name and the address.
        assertTrue(AppStart.screenText(form).contains("Thanks, Ana Diaz. Bayview Home Loans will contact you at ana@example.com."));
    }

    @Test
    public void aLeadThatFailsAfterTheUserLeftTheLenderScreenIsDropped() throws Exception {
        ActivityController<MortgageLongFormActivity> controller = Robolectric.buildActivity(MortgageLongFormActivity.class,
                MortgageIntentFactory.createIntent(RuntimeEnvironment.getApplication(), "long_form_notification", new LaunchExtras())).setup();
        Activity form = AppStart.run(controller.get(), 10000);
        answerPurchase(form, "94107", "500000", "100000");
        form.findViewById(R.id.long_form_submit).performClick();
        AppStart.run(form, 10000);
        answer(form, "full_name", "Ana Diaz");
        answer(form, "email", "ana@example.com");
        // Stopping the server here makes the lead request fail.
        server.stop();

        form.findViewById(R.id.lender_submit).performClick();
        // The activity is destroyed before the failing request's reply arrives. The next run lets
        // that reply come in anyway, and the test passes only if this ends without an exception
        // and the activity is still destroyed.
        controller.pause().stop().destroy();
        AppStart.run(form, 5000);

        assertTrue(form.isDestroyed());
    }

    @Test
    public void longFormLoanTheServerRefusesShowsItsError() throws Exception {
        Activity form = openLongForm();
        // A down payment of 5000 on a 500000 price is 1%, below the 3% the message names. The form
        // accepts it, and the server refuses the loan.
        answerPurchase(form, "94107", "500000", "5000");

        form.findViewById(R.id.long_form_submit).performClick();
        AppStart.run(form, 10000);

        // The whole screen text must be this one message, so no other content is left on it.
        assertEquals(List.of("Lenders need at least 3% of the home's value as equity or down payment."), AppStart.screenText(form));
    }
}
