package com.drarerio.kotlincore.contactAgent

/**
 * The confirmation that the lead form shows a buyer who is pre-qualified for a loan: its title and
 * message.
 */
class LeadFormPreQualifierConfirmationModel(val title: String?, val message: String?)
