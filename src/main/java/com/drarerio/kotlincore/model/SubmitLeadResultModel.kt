package com.drarerio.kotlincore.model

import postlead.PostLeadResultModel

/**
 * The server's answer to a lead: whether it was taken, the errors that refused it, the
 * confirmation screen of a taken lead, and what follows it.
 */
class SubmitLeadResultModel(
    val isSuccessful: Boolean,
    val errors: List<SubmitLeadError>,
    val postLeadResult: PostLeadResultModel?,
    val confirmationScreen: ConfirmationScreenModel?
)
