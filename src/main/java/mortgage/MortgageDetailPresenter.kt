/*
 * Works out the down payment and loan from the UI model, then reports the amortized monthly
 * payment and the loan's parts to the view passed to load.
 */
package mortgage

import com.drarerio.android.module.mortgagedetail.MortgageDetailUiModel
import kotlin.math.pow
import kotlin.math.roundToLong

/**
 * Works out a home's monthly principal and interest for its loan (the price less the down
 * payment, at the rate, over the term) and shows it with the loan's parts.
 */
class MortgageDetailPresenter(private val uiModel: MortgageDetailUiModel) {

    /** What the mortgage module shows; amounts in whole dollars. */
    interface View {
        fun showMonthlyPayment(payment: Long)

        fun showLoan(downPayment: Long, loanAmount: Long, interestRate: Double, termYears: Int)
    }

    private var view: View? = null

    fun attach(view: View) {
        this.view = view
    }

    fun load(view: View) {
        // A price of 500000 at 20 percent gives a down payment of 100000 and a loan of 400000.
        val downPayment = (uiModel.price * uiModel.downPaymentPercent / 100).roundToLong()
        val loan = uiModel.price - downPayment
        view.showMonthlyPayment(monthlyPayment(loan, uiModel.interestRate, uiModel.termYears))
        view.showLoan(downPayment, loan, uiModel.interestRate, uiModel.termYears)
    }

    companion object {
        /** The fixed monthly payment that pays [loan] off over [termYears] at [interestRate] percent a year. */
        fun monthlyPayment(loan: Long, interestRate: Double, termYears: Int): Long {
            val months = termYears * 12
            val monthlyRate = interestRate / 100 / 12
            // The formula below divides by zero at a 0 percent rate, so that case spreads the loan
            // evenly: 400000 over 360 months is 1111.
            if (monthlyRate == 0.0) {
                return (loan.toDouble() / months).roundToLong()
            }
            // For 400000 at 6 percent over 30 years: the monthly rate is 0.005 over 360 months,
            // and 2000 / (1 - 1.005^-360) comes to about 2398.
            return (loan * monthlyRate / (1 - (1 + monthlyRate).pow(-months))).roundToLong()
        }
    }
}
