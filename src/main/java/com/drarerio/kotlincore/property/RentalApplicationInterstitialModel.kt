package com.drarerio.kotlincore.property

/**
 * The screen shown before a rental application starts.
 */
class RentalApplicationInterstitialModel(val text: String)
