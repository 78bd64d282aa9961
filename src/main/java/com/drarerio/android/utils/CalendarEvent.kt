package com.drarerio.android.utils

import com.drarerio.kotlincore.api.model.AddressModel

/** An event to put in the device's calendar: its title, place, start and end (epoch ms) and id. */
class CalendarEvent(
    val title: String,
    val address: AddressModel,
    val startTime: Long,
    val endTime: Long,
    val id: String?
)
