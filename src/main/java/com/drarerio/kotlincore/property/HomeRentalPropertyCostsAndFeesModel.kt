package com.drarerio.kotlincore.property

/**
 * A rental's costs and fees beside its rent.
 */
class HomeRentalPropertyCostsAndFeesModel(val text: String)
