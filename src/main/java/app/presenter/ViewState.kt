/*
 * One value for each screen state, passed to StateView.showState.
 */
package app.presenter

/** What a StateView shows: its data, its empty state, or the lack of a connection with or without data. */
enum class ViewState {
    DataView,
    EmptyView,
    NoConnectionView,
    NoConnectionSnackBar
}
