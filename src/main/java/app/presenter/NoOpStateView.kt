package app.presenter

/**
 * Gives each StateView method shown here an empty body, so subclasses override only what they
 * need; isEmpty reports false.
 */
abstract class NoOpStateView: StateView {
    override fun setLoading(show: Boolean) {

    }

    override fun setConnectionState(isConnected: Boolean, hasData: Boolean) {

    }

    override fun clear() {

    }

    override fun showState(state: ViewState) {

    }

    override fun isEmpty(): Boolean {
        return false
    }
}
