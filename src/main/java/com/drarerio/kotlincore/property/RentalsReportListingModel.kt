package com.drarerio.kotlincore.property

import java.io.Serializable

/** The rentals report of a rental's area: its summary and the page that shows it. */
class RentalsReportListingModel(val summary: String, val reportUrl: String) : Serializable
