package com.drarerio.android.onboarding.ui

/**
 * Lets the user pick a minimum number of bedrooms.
 */
interface BedroomFilterHelper
