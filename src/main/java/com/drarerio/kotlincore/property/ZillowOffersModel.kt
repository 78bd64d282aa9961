/*
 * Holds an offer module's content immutably. Heading, description, call-to-action text and
 * tracking name are private and read through explicit getters, while ctaUrl and disclaimer are
 * public properties.
 */
package com.drarerio.kotlincore.property

/**
 * The offer to buy a home that its owner can ask for: the heading, description and call to action
 * of its module, the page the action opens, the name it is tracked under and its disclaimer.
 */
class ZillowOffersModel(
    private val heading: String,
    private val description: String,
    private val ctaText: String,
    val ctaUrl: String,
    private val trackingName: String,
    val disclaimer: DisclaimerModel?
) {
    fun getHeading(): String = heading

    fun getDescription(): String = description

    fun getCtaText(): String = ctaText

    fun getTrackingName(): String = trackingName
}
