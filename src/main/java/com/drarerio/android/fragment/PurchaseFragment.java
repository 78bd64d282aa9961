/*
 * Collects a purchase loan from the form and opens the quotes list. The click runs putLoan first,
 * which reads both amounts through amount and text and writes the value and loan. Only when
 * putLoan succeeds are the zip code and the two spinner choices added and
 * MortgageQuoteListActivity started. Subclasses can swap the layout or the loan logic, keeping the
 * same field ids.
 */
package com.drarerio.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.drarerio.android.R;
import com.drarerio.android.activity.MortgageQuoteListActivity;

/**
 * The purchase form of the mortgage rate screen: the home's zip code and price, the down payment,
 * the credit rating and the property type. Its button opens the quotes for that loan.
 */
public class PurchaseFragment extends Fragment {

    /**
     * The inflated layout, which all field lookups go through. It is null until onCreateView runs.
     */
    protected View form;

    /**
     * A subclass's layout must keep the ids used here, or the findViewById casts fail.
     */
    protected int getLayout() {
        return R.layout.mortgage_purchase_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        form = inflater.inflate(getLayout(), container, false);
        form.findViewById(R.id.mortgage_get_rates).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle extras = new Bundle();
                // A false result leaves the errors on the fields and starts nothing.
                if (putLoan(extras)) {
                    extras.putString("com.drarerio.android.bundle.zipcode_key", text(R.id.mortgage_zip));
                    extras.putString("com.drarerio.android.bundle.credit_rating",
                            ((Spinner) form.findViewById(R.id.mortgage_credit_rating)).getSelectedItem().toString());
                    extras.putString("com.drarerio.android.bundle.propertyType",
                            ((Spinner) form.findViewById(R.id.mortgage_property_type)).getSelectedItem().toString());
                    startActivity(new Intent(getActivity(), MortgageQuoteListActivity.class).putExtras(extras));
                }
            }
        });
        return form;
    }

    /**
     * Puts the loan into the extras; false (with the field's error shown) when an amount is missing
     * or the loan is not above zero.
     */
    protected boolean putLoan(Bundle extras) {
        Long price = amount(R.id.mortgage_price);
        Long downPayment = amount(R.id.mortgage_down_payment);
        // Both amounts are read before the check, so both empty fields show their errors at once.
        if (price == null || downPayment == null) {
            return false;
        }
        // With a price of 300000, a down payment of 300000 is rejected, while 60000 gives a loan
        // of 240000.
        if (downPayment >= price) {
            ((EditText) form.findViewById(R.id.mortgage_down_payment)).setError(getString(R.string.mortgage_error_down_payment));
            return false;
        }
        extras.putLong("com.drarerio.android.bundle.property_value", price);
        extras.putLong("com.drarerio.android.bundle.loan_amount", price - downPayment);
        extras.putString("com.drarerio.android.bundle.loan_program", "purchase");
        extras.putString("com.drarerio.android.bundle.loan_type", "purchase");
        return true;
    }

    /** The field's whole-dollar amount, or null with an error on the field when it is empty. */
    protected Long amount(int fieldId) {
        // Everything but digits is dropped, so "$350,000" gives 350000. Text with no digits counts
        // as empty.
        String value = text(fieldId).replaceAll("[^0-9]", "");
        if (TextUtils.isEmpty(value)) {
            ((EditText) form.findViewById(fieldId)).setError(getString(R.string.mortgage_error_required));
            return null;
        }
        return Long.parseLong(value);
    }

    protected String text(int fieldId) {
        // The text is trimmed, so a field of only spaces yields an empty string.
        return ((EditText) form.findViewById(fieldId)).getText().toString().trim();
    }
}
