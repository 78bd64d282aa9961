/*
 * The presenter drives the view through these calls. The view decides how each call maps onto its
 * content, empty, error and no-connection layouts, and isEmpty reports its state back to the
 * presenter.
 */
package app.presenter

/**
 * A view that shows its content, an empty state, a loading indicator, an error or the lack of a
 * connection, as its presenter sets.
 */
interface StateView {

    fun setLoading(show: Boolean)

    fun setConnectionState(isConnected: Boolean, hasData: Boolean)

    fun showState(state: ViewState)

    fun clear()

    fun isEmpty(): Boolean

    fun setContentVisible(visible: Boolean)

    fun setEmptyVisible(visible: Boolean)

    fun setNoConnectionVisible(visible: Boolean)

    fun setErrorVisible(visible: Boolean)

    fun showNoConnectionMessage()
}
