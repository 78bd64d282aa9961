/*
 * Builds the refinance request extras from the form's three amounts, keeping PurchaseFragment's
 * flow with its own layout. putLoan fails, writing nothing, when any amount is missing; otherwise
 * the loan amount is derived from the balance and the cash out.
 */
package com.drarerio.android.fragment;

import android.os.Bundle;

import com.drarerio.android.R;

/**
 * The refinance form of the mortgage rate screen: the home's value, the mortgage's balance and the
 * cash to take out; the new loan is the balance plus the cash out.
 */
public class RefinanceFragment extends PurchaseFragment {

    @Override
    protected int getLayout() {
        return R.layout.mortgage_refinance_fragment;
    }

    @Override
    protected boolean putLoan(Bundle extras) {
        Long value = amount(R.id.mortgage_price);
        Long balance = amount(R.id.mortgage_balance);
        Long cashOut = amount(R.id.mortgage_cash_out);
        // False is returned before any key is written, so the extras never hold part of a loan.
        if (value == null || balance == null || cashOut == null) {
            return false;
        }
        extras.putLong("com.drarerio.android.bundle.property_value", value);
        extras.putLong("com.drarerio.android.bundle.current_mortgage", balance);
        extras.putLong("com.drarerio.android.bundle.cashout", cashOut);
        // A balance of 200000 and a cash out of 30000 give a loan of 230000; the property value
        // plays no part in it.
        extras.putLong("com.drarerio.android.bundle.loan_amount", balance + cashOut);
        extras.putString("com.drarerio.android.bundle.loan_program", "refinance");
        extras.putString("com.drarerio.android.bundle.loan_type", "refinance");
        return true;
    }
}
