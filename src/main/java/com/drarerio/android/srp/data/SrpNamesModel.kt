package com.drarerio.android.srp.data

/**
 * The names of a result: the name to show, the title of its nearby homes, the heading and
 * summary templates (with the count as a number) and the suggested name for saving it.
 */
class SrpNamesModel(
    val displayName: String?,
    val title: String?,
    val headingTemplate: String?,
    val summaryTemplate: String?,
    val searchNameSuggestion: String?
)
