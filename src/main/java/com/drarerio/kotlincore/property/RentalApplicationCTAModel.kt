package com.drarerio.kotlincore.property

/**
 * The call to action that starts a rental application.
 */
class RentalApplicationCTAModel(val text: String)
