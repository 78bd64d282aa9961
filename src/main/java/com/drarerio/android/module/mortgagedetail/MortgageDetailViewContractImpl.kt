/*
 * Implements the mortgage presenter's view by writing formatted text into the module layout's text
 * views, found by id on each call. Amounts are whole dollars formatted by StringUtils.dollars and
 * placed into string resources.
 */
package com.drarerio.android.module.mortgagedetail

import android.content.Context
import android.widget.TextView
import com.drarerio.android.R
import com.drarerio.android.ui.detaillinearlayout.DetailExpandableLayout
import com.drarerio.kotlincore.utils.StringUtils
import mortgage.MortgageDetailPresenter

/**
 * Shows the mortgage module's payment and loan in its layout.
 */
class MortgageDetailViewContractImpl(private val context: Context, private val view: DetailExpandableLayout) : MortgageDetailPresenter.View {

    override fun showMonthlyPayment(payment: Long) {
        view.findViewById<TextView>(R.id.mortgage_monthly_payment).text =
            context.getString(R.string.mortgage_monthly_payment, StringUtils.dollars(payment))
    }

    override fun showLoan(downPayment: Long, loanAmount: Long, interestRate: Double, termYears: Int) {
        view.findViewById<TextView>(R.id.mortgage_down_payment).text =
            context.getString(R.string.mortgage_detail_down_payment, StringUtils.dollars(downPayment))
        view.findViewById<TextView>(R.id.mortgage_loan_amount).text =
            context.getString(R.string.mortgage_detail_loan_amount, StringUtils.dollars(loanAmount))
        // The rate goes in through toString, so 6.5 shows as "6.5" and 7 shows as "7.0". The term
        // is passed as an int.
        view.findViewById<TextView>(R.id.mortgage_rate_term).text =
            context.getString(R.string.mortgage_rate_term, interestRate.toString(), termYears)
    }
}
