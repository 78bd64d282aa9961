/*
 * Every method has a no-op default, so a section overrides only what it needs. The
 * updateContactInfo overloads just forward, and the two-argument one passes its flag on as
 * showTextError.
 */
package contactsections

import contactinfo.ContactInfo

/**
 * A section that adds its part to a lead ([ContactInfo]): [validateContactInfo] also marks and
 * focuses its wrong fields.
 */
interface ContactInfoSection {
    fun populateContactInfo(contactInfo: ContactInfo, showTextError: Boolean) {}

    fun validateContactInfo(contactInfo: ContactInfo) {}

    fun updateContactInfo(contactInfo: ContactInfo, populateTourInfo: Boolean) = populateContactInfo(contactInfo, populateTourInfo)

    fun updateContactInfo(contactInfo: ContactInfo) = validateContactInfo(contactInfo)

    fun setContactInfoEnabled(enabled: Boolean) {}
}
