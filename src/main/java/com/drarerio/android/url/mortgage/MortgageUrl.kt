package com.drarerio.android.url.mortgage

import com.drarerio.android.navigation.extras.LaunchExtras

/** The app's link to the mortgage long form, with no loan filled in. */
class MortgageUrl : LaunchExtras()
