package com.drarerio.kotlincore.property

/**
 * The words that tell what a price is (such as "Monthly rent").
 */
class PriceTypeDescription(val text: String)
