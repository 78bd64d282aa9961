/*
 * Adds a module holding one button, labelled from the listing and the report summary, that opens
 * model.reportUrl through IntentHelper.
 */
package com.drarerio.android.contactagent.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.drarerio.android.R
import com.drarerio.android.module.BaseModule
import com.drarerio.kotlincore.property.RentalsReportListingModel
import zc.IntentHelper

/** The rentals report of a rental's area, under its contact form: a tap opens the report's page. */
class RentalsReportSection(private val listingTitle: String?, private val model: RentalsReportListingModel) : BaseModule() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View? {
        // attachToRoot is false, because the module returns the button and its container adds it.
        val button = inflater.inflate(R.layout.lead_form_button, container, false) as Button
        // A missing title or summary is dropped before the join. For example, "Oak St" and "Rents
        // up" give "Oak St: Rents up", and a missing title leaves only the summary.
        button.text = listOfNotNull(listingTitle, model.summary).joinToString(": ")
        button.setOnClickListener { IntentHelper.openUrl(it.context, model.reportUrl) }
        return button
    }
}
