/*
 * Holds the contact view and feeds it models. bindModel binds at once when the layout is known or
 * there is no form URL to fetch, and otherwise fetches the form, maps it and binds the result.
 * setView must come before any bind, because every binding path drops the model while the view is
 * null. With a dialog listener, a receiver registered in setView relays lead state to it until the
 * lead is sent or the dialog fragment is no longer added.
 */
package com.drarerio.android.module.contactAgent

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.drarerio.android.DrarerioApplication
import com.drarerio.android.network.Callback
import com.drarerio.android.network.LeadFormQuery
import com.drarerio.android.network.api.graphql.services.LeadFormServiceWrapper
import com.drarerio.android.network.exceptions.AuthFailureException
import com.drarerio.android.view.helper.pdp.contactagent.presenter.BaseSectionPresenter
import yc.LeadFormListener2

/**
 * Binds a home's contact model to its contact view: a model without its lead form's layout gets
 * it from the server first (a home without a form shows nothing). A lead form dialog
 * ([listener]) hears the state of the lead sent from its form while it shows, and closes once it
 * is taken.
 */
class ContactAgentPresenter @JvmOverloads constructor(private val listener: LeadFormListener2? = null) : ContactAgentModule2 {

    private var view: ContactAgentView? = null

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Only a Fragment listener that is no longer added stops here; for any other listener,
            // or none, the comparison with false fails and handling goes on.
            if ((listener as? Fragment)?.isAdded == false) {
                // the dialog has closed
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this)
                return
            }
            when (intent.action) {
                // A broadcast without the state extra reports 1.
                BaseSectionPresenter.ACTION_REQUEST_INFO -> listener?.onStateChanged(intent.getIntExtra(BaseSectionPresenter.EXTRA_STATE, 1))
                BaseSectionPresenter.ACTION_LEAD_SEND_SUCCESS -> {
                    // Unregistered before dismissing, so no later broadcast reaches a dismissed
                    // dialog.
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this)
                    listener?.dismissIfNotRemoving()
                }
            }
        }
    }

    override fun setView(view: ContactAgentView) {
        this.view = view
        if (listener != null) {
            // Registers with the application's LocalBroadcastManager, the same process-wide
            // instance that onReceive unregisters from.
            LocalBroadcastManager.getInstance(DrarerioApplication.getInstance()).registerReceiver(receiver,
                IntentFilter(BaseSectionPresenter.ACTION_REQUEST_INFO).apply { addAction(BaseSectionPresenter.ACTION_LEAD_SEND_SUCCESS) })
        }
    }

    override fun bindModel(uiModel: ContactAgentUiModel, savedInstanceState: Bundle?) {
        val leadFormUrl = uiModel.propertyInfo().leadFormUrl()
        // A known layout, or a listing with no lead form URL, is bound as it is; in the second
        // case the model binds with a null layout.
        if (uiModel.layoutModel != null || leadFormUrl == null) {
            bind(uiModel, savedInstanceState)
            return
        }
        LeadFormServiceWrapper.getLeadForm(leadFormUrl).enqueue(object : Callback<LeadFormQuery.Data> {
            override fun onResponse(response: LeadFormQuery.Data) {
                // A null result from the mapper binds nothing.
                LeadFormResponseMapper(uiModel).map(response)?.let { bind(it, savedInstanceState) }
            }

            // Failed requests are ignored, which leaves the view unbound.
            override fun onError(exception: Throwable) = Unit

            override fun onAuthErrorRequiringLogin(exception: AuthFailureException) = Unit
        })
    }

    override fun updateModel(uiModel: ContactAgentUiModel) {
        val view = view ?: return
        // The rebinding is wrapped in onShown and onHidden, and no saved state is passed.
        view.onShown()
        view.bindWithState(uiModel, null)
        view.onHidden()
    }

    /**
     * Delegates to the validator, passing this presenter.
     */
    override fun isValidInput(formInput: String?): Boolean = ContactAgentModule2.ContactAgentValidator.isValid(this, formInput)

    private fun bind(uiModel: ContactAgentUiModel, savedInstanceState: Bundle?) {
        val view = view ?: return
        view.bindWithState(uiModel, savedInstanceState)
        // The saved state is applied before the model itself.
        view.bindUiModel(uiModel)
    }
}
