/*
 * Holds one spinner choice; toString returns its label, which is the text an ArrayAdapter
 * displays.
 */
package de

/** A choice of a lead form's spinner: the text shown and the value sent. */
class LeadFormSpinnerModel(val description: String, private val value: String) {
    fun value() = value

    override fun toString() = description
}
