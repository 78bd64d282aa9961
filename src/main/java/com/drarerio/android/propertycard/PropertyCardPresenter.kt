/*
 * Serves the property cards of one screen. A screen picks a PropertyCardConfig and a
 * PropertyCardFactory, createPropertyCardPresenter joins them to a fragment, and every view holder
 * the factory makes calls back into the presenter on a tap. A card tap opens the detail screen,
 * and a contact tap shows a lead form over the list. hide goes through the activity's
 * PropertyViewModel, so a login comes first. Analytics is optional: setAnalytics sets it after
 * construction and detachViewContract drops it, so taps before it is set or after detach are not
 * tracked.
 */
package com.drarerio.android.propertycard

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.presenter.Presenter
import com.drarerio.android.activity.DetailActivity
import com.drarerio.android.module.contactAgent.ContactAgentUiModel
import com.drarerio.android.srp.SrpAnalyticsState
import com.drarerio.android.srp.propertycard.PropertyCardListingItem
import com.drarerio.android.view.helper.pdp.PropertyViewModel
import com.drarerio.android.view.helper.pdp.PropertyViewModelFactory
import fe.ImpressionEligible
import contactagent.ContactAgentPropertyMapper
import favorites.FavoriteHomeChecker
import mapper.PropertyCardMapper

/**
 * How a screen's property cards are laid out and what they offer.
 */
interface PropertyCardConfig {
    /**
     * The default is no padding. A view holder built without a layout argument uses FULL instead,
     * so this value only applies when the factory passes it on.
     */
    val cardLayout: CardLayout
        get() = CardLayout.FULL_WITH_NO_PADDING

    /** The card menu offers to hide the home. */
    val canHide: Boolean
        get() = true
}

/**
 * Makes the view holders of a presenter's property cards.
 */
interface PropertyCardFactory {
    fun createViewHolder(parent: ViewGroup, presenter: PropertyCardPresenter): PropertyCardViewHolder
}

/**
 * Acts for the property cards of one screen: makes their view holders, opens a tapped home and a
 * home's lead form, hides homes (after a login when needed) and reports card taps.
 */
class PropertyCardPresenter(
    private val fragment: Fragment,
    val config: PropertyCardConfig,
    private val cardFactory: PropertyCardFactory,
    val mapper: PropertyCardMapper
) : Presenter {

    private var analytics: PropertyCardAnalytics? = null

    fun setAnalytics(analytics: PropertyCardAnalytics) {
        this.analytics = analytics
    }

    /** A new card for [parent], made by this screen's factory. */
    fun createViewHolder(parent: ViewGroup): PropertyCardViewHolder = cardFactory.createViewHolder(parent, this)

    /** Opens the detail screen of the tapped home; a home without a detail URL stays put. */
    fun onCardClicked(item: PropertyCardListingItem, position: Int, totalHomes: Int) {
        // The tap is tracked before the context check, so it counts even when the fragment has
        // left its host and nothing opens.
        analytics?.trackCardClick(item, position, totalHomes)
        val context = fragment.context ?: return
        val intent = DetailActivity.newIntent(context, item.listing.getListingCard().url) ?: return
        context.startActivity(intent)
    }

    /** Opens the lead form of the home of [item] over the screen of the cards of [list]. */
    fun onContactClicked(item: PropertyCardListingItem, list: RecyclerView) {
        val activity = fragment.activity ?: return
        val uiModel = ContactAgentUiModel(ContactAgentPropertyMapper().map(item.getListingCard()))
        // Every contact tap builds a new handler with the list and the SRP analytics state, and
        // the presenter keeps nothing of it.
        PropertyCardContactAgentHandler(activity, list, SrpAnalyticsState.ANALYTIC_STATE_SRP.value).showLeadFormDialog(uiModel)
    }

    /**
     * Hides [item] once the user is logged in (a login is asked for first when not): [onHidden]
     * runs, then the home is marked, which the list and the map answer by taking it away.
     */
    fun hide(item: ImpressionEligible, onHidden: (ImpressionEligible) -> Unit) {
        val activity = fragment.activity ?: return
        // The provider is scoped to the activity, so every hide on this screen reuses the
        // activity's PropertyViewModel, which the factory makes only on first use.
        val propertyViewModel = ViewModelProvider(activity, PropertyViewModelFactory(activity))[PropertyViewModel::class.java]
        propertyViewModel.runWhenLoggedIn {
            onHidden(item)
            // The mark runs after onHidden, so the caller has already taken the card away before
            // the list and the map react to the mark.
            FavoriteHomeChecker.setFavorite(item.typedHomeId, true)
        }
    }

    override fun detachViewContract() {
        analytics = null
    }
}

/**
 * A presenter for the property cards of [viewContract], made by [cardModuleFactory] as
 * [propertyCardConfig] says.
 */
fun createPropertyCardPresenter(
    viewContract: Fragment,
    propertyCardConfig: PropertyCardConfig,
    cardModuleFactory: PropertyCardFactory,
    mapper: PropertyCardMapper = PropertyCardMapper(),
): PropertyCardPresenter = PropertyCardPresenter(viewContract, propertyCardConfig, cardModuleFactory, mapper)
