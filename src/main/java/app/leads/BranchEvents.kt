/*
 * Logs Branch analytics events for lead actions, saved homes and logins, naming each event from a
 * listing status. Every public track method returns without logging when
 * LocationPermissions.isRestricted() is true. Otherwise it builds a BranchEvent and logs it
 * against the application context.
 */
package app.leads

import com.drarerio.android.DrarerioApplication
import com.drarerio.android.savedhomes.SavedHome
import com.drarerio.android.utils.ListingStatus
import com.drarerio.android.location.LocationPermissions
import com.drarerio.kotlincore.model.ContactAgentPropertyInfoModel
import com.drarerio.kotlincore.property.HomeDetailModel
import io.branch.referral.util.BRANCH_STANDARD_EVENT
import io.branch.referral.util.BranchEvent
import java.util.Locale
import config.DebugFlags

object BranchEvents {
    /**
     * Reads the status straight from the contact model and hands it to leadTag, so contact and
     * home-detail leads share one naming rule.
     */
    private fun contactLeadTag(contactAgentPropertyInfoModel : ContactAgentPropertyInfoModel) : String {
        val listingStatus = contactAgentPropertyInfoModel.listingStatus
        return leadTag(listingStatus)
    }

    private fun homeDetailLeadTag(homeDetailModel: HomeDetailModel) : String {
        // A null home status becomes an empty string here and is then matched by leadTag like any
        // other status.
        val listingStatus = homeDetailModel.homeStatus.orEmpty()
        return leadTag(listingStatus)
    }

    private fun leadTag(listingStatus: String) : String {
        // Lowercasing with the default locale lets mixed-case statuses match the lowercase
        // constants, and any status matching neither constant falls to "LeadsSold".
        val sl = listingStatus.lowercase(Locale.getDefault())
        return when (sl) {
            DebugFlags.FOR_RENT_LC -> "LeadsForrent"
            DebugFlags.FOR_SALE_LC -> "LeadsForsale"
            else -> "LeadsSold"
        }
    }

    private fun saveHomeTag(savedHome: SavedHome) : String {
        return when {
            ListingStatus.isForRent(savedHome.listingStatus) -> "SavehomeForrent"
            ListingStatus.isForSale(savedHome.listingStatus) -> "SavehomeForsale"
            else -> "SavehomeSold"
        }
    }

    fun trackHomeDetailLead(homeDetailModel: HomeDetailModel) {
        if(LocationPermissions.isRestricted()) return
        val eventName = homeDetailLeadTag(homeDetailModel)
        val event = BranchEvent(eventName)
        event.logEvent(DrarerioApplication.instance().applicationContext)
    }

    fun trackSavedHome(savedHomeModel : SavedHome) {
        if(LocationPermissions.isRestricted()) return
        // Only for-rent saved homes produce an event; any other status logs nothing.
        if (ListingStatus.isForRent(savedHomeModel.listingStatus)) {
            val eventName = saveHomeTag(savedHomeModel)
            val event = BranchEvent(eventName)

            event.logEvent(DrarerioApplication.instance().applicationContext)
        }
    }

    fun trackContactAgent(contactAgentPropertyInfoModel: ContactAgentPropertyInfoModel) {
        if(LocationPermissions.isRestricted()) return
        val eventName = contactLeadTag(contactAgentPropertyInfoModel)
        val event = BranchEvent(eventName)
        event.logEvent(DrarerioApplication.instance().applicationContext)
    }


    fun trackLogin() {
        if(LocationPermissions.isRestricted()) return
        // Uses Branch's standard login event rather than a custom event name.
        val event = BranchEvent(BRANCH_STANDARD_EVENT.LOGIN)
        event.logEvent(DrarerioApplication.instance().applicationContext)
    }
}
