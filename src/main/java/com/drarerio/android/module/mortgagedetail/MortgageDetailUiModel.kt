package com.drarerio.android.module.mortgagedetail

/**
 * The loan a home's monthly payment is worked out for: its price, the share paid down (percent),
 * the yearly interest rate (percent) and the term in years.
 */
class MortgageDetailUiModel(val price: Long, val downPaymentPercent: Double, val interestRate: Double, val termYears: Int)
