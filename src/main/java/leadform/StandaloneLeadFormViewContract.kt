/*
 * What a presenter needs from a standalone lead form dialog.
 */
package leadform

/** The dialog of a standalone lead form: its progress and its closing. */
interface StandaloneLeadFormViewContract {
    fun dismissDialog()

    fun showProgress(visibility: Int)
}
