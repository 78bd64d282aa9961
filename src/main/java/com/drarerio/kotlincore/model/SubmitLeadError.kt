/*
 * An immutable pair of component id and message, read through the two methods.
 */
package com.drarerio.kotlincore.model

/**
 * Why the server refused a lead: the id of the form component at fault ("submit" for the
 * request as a whole) and the message to show there.
 */
class SubmitLeadError(private val componentId: String, private val message: String) {
    fun componentId() = componentId

    fun message() = message
}
