/*
 * Turns connection and data flags into a ViewState and shows it by toggling the content, empty and
 * no-connection views; subclasses supply the visibility setters.
 */
package app.presenter

abstract class BaseStateView: StateView {
    override fun setConnectionState(isConnected: Boolean, hasData: Boolean) {
        val state = when {
            isConnected && hasData -> ViewState.DataView
            isConnected && !hasData -> ViewState.EmptyView
            !isConnected && hasData -> ViewState.NoConnectionSnackBar
            !isConnected && !hasData -> ViewState.NoConnectionView
            else -> ViewState.EmptyView
        }

        showState(state)
    }

    override fun showState(state: ViewState) {
        // Offline with data keeps the content visible and only adds the no-connection message,
        // whereas offline without data swaps in the no-connection view.
        setContentVisible(state == ViewState.NoConnectionSnackBar || state == ViewState.DataView)
        setEmptyVisible(state == ViewState.EmptyView)
        setNoConnectionVisible(state == ViewState.NoConnectionView)

        if (state == ViewState.NoConnectionView || state == ViewState.NoConnectionSnackBar) {
            showNoConnectionMessage()
        }
    }

    override fun clear() {
        setLoading(false)
        setErrorVisible(false)
    }

    abstract override fun isEmpty(): Boolean
}
