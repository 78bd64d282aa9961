package com.drarerio.kotlincore.contactAgent

/**
 * The pre-qualifier's confirmation that a lead form hands on to the screen that shows it (a
 * property card's or the floor plan gallery's).
 */
class LeadFormPreQualifierConfirmationModel
