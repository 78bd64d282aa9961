/*
 * Every teardown step has an empty default, so destroy runs on any presenter and an implementer
 * overrides only the steps it uses.
 */
package app.presenter

/**
 * A presenter that a PresenterFragment ends with its view. A presenter overrides the teardown step
 * it needs: dropping its view (detach, detachViewContract) or releasing everything (onDestroy).
 */
interface Presenter {

    fun detach() {}

    fun detachViewContract() {}

    fun onDestroy() {}

    /** Ends the presenter: its view goes first, then the rest. */
    fun destroy() {
        detach()
        detachViewContract()
        onDestroy()
    }
}
