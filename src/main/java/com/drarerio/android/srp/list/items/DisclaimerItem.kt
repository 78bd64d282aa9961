package com.drarerio.android.srp.list.items

/**
 * Stands before the providers' attributions at the end of the list.
 */
class DisclaimerItem : OtherHomesDisclaimerItem()
