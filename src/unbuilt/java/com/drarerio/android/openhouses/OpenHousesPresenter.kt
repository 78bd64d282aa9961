/*
 * Loads open houses through a loader only when the user is logged in, and renders the result into
 * the attached view contract, rendering an empty result otherwise. Rendering hides the progress
 * bar, refreshes the offline view with the injected connectivity check and shows either the empty
 * view or the list. On lifecycle ON_CREATE the presenter takes the favorites metadata live data,
 * and setViewContract and detachView pass the shared favorite observer to it. Because that live
 * data is only set in onCreate, a setViewContract call made earlier does nothing with it.
 */
package com.drarerio.android.openhouses

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import com.drarerio.android.DrarerioApplication
import com.drarerio.android.fragment.presenter.SelectablePresenter
import drarerio.common.core.data.favorites.sync.FavoriteMetadata
import drarerio.common.core.data.favorites.sync.FavoritesManager
import drarerio.common.core.network.NetworkUtils
import drarerio.common.core.user.DrarerioUser

/**
 * By default the connectivity check reads the application's network state; passing a different
 * lambda replaces it.
 */
class OpenHousesPresenter(
        private val isDeviceOnline: () -> Boolean = { NetworkUtils.isOnline(DrarerioApplication.getInstance()) }
) : SelectablePresenter(), LoaderManager.LoaderCallbacks<OpenHousesResult>, LifecycleObserver {
    private val loaderId = 30111

    private var viewContract: OpenHousesViewContract? = null

    private var loader: OpenHousesLoader? = null

    private var favoriteLiveData: LiveData<FavoriteMetadata>? = null

    private fun renderEmpty() {
        render(OpenHousesResult(null))
    }

    private fun render(data: OpenHousesResult) {
        // A null list counts as empty: null?.isEmpty() yields null, and null != false is true.
        val isEmpty = data.openHouses?.isEmpty() != false

        this.viewContract?.hideProgressBar()
        // The second argument is whether there is content to show.
        this.viewContract?.updateOfflineView(this.isDeviceOnline(), !isEmpty)

        if (isEmpty) {
            this.viewContract?.showEmptyView()
        } else {
            this.viewContract?.showOpenHouses(data)
        }
    }

    override fun onLoadFinished(loader: Loader<OpenHousesResult>, data: OpenHousesResult) {
        val settings = DrarerioUser.getInstance()
        // A logged-out user gets the empty view even when the loader delivered data.
        if (settings.isLoggedIn) {
            this.render(data)
        } else {
            this.renderEmpty()
        }
    }

    override fun onLoaderReset(loader: Loader<OpenHousesResult>) {}

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<OpenHousesResult> {
        return OpenHousesLoader(DrarerioApplication.getInstance())
    }

    fun loadData(showProgressBar: Boolean) {
        this.viewContract?.setProgressBarVisible(showProgressBar)

        val settings = DrarerioUser.getInstance()
        if (settings.isLoggedIn) {
            // The loader is kept after the first initLoader call; if no view is attached the
            // nullable cast leaves it null, so the next call tries again.
            if (this.loader == null) {
                this.loader = this.viewContract?.initLoader(this.loaderId, this) as OpenHousesLoader?
            }
            this.loader?.h()

        } else {
            this.renderEmpty()
        }
    }

    override fun onSelectionChanged(selected: Boolean) {
        super.onSelectionChanged(selected)
        if (this.isSelected()) {
            val isOnline = this.isDeviceOnline()
            // With no attached view this falls back to false.
            val shouldLoadData = this.viewContract?.hasContent() ?: false
            this.viewContract?.updateOfflineView(isOnline, shouldLoadData)
        }
    }

    fun setViewContract(viewContract: OpenHousesViewContract) {
        this.viewContract = viewContract
        this.favoriteLiveData?.h(favoriteLiveDataObserver)
    }

    override fun detachView() {
        this.viewContract = null
        this.favoriteLiveData?.l(favoriteLiveDataObserver)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        this.favoriteLiveData = FavoritesManager.getInstance().favoriteMetadata
    }

    private val favoriteLiveDataObserver = object : Observer<FavoriteMetadata> {
        override fun onChanged(favoriteMetadata: FavoriteMetadata?) {
            // Metadata that is null or has no property id is ignored.
            favoriteMetadata?.propertyId?.let { viewContract?.onFavoriteChanged(it) }
        }

    }

}
