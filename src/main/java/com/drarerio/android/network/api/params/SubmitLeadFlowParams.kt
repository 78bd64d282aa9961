package com.drarerio.android.network.api.params

/** A lead on its way through the lead form's steps. */
data class SubmitLeadFlowParams(val leadSubmissionParams: LeadSubmitMutationParams)
