package com.drarerio.kotlincore.calculator

/**
 * What the facts' mortgage line shows: the estimated monthly payment.
 */
class MortgageCalcUiModel(val monthlyPayment: String)
