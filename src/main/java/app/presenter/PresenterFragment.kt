/*
 * Lets subclasses register presenters and destroys every registered one in onDestroyView; debug
 * builds show a toast if none were registered.
 */
package app.presenter

import android.widget.Toast
import androidx.fragment.app.Fragment
import config.DebugFlags

open class PresenterFragment : Fragment() {

    private val presenters = ArrayList<Presenter>(3)

    protected fun registerPresenters(firstPresenter: Presenter, vararg otherPresenters: Presenter) {
        // Presenters are destroyed in the order they were registered.
        presenters.add(firstPresenter)
        presenters.addAll(otherPresenters)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        if (DebugFlags.IS_DEBUG && presenters.isEmpty()) {
            Toast.makeText(requireContext(), "Do you forget to call registerPresenters in ${this::class.java.simpleName}", Toast.LENGTH_SHORT).show()
        }

        presenters.forEach { it.destroy() }
    }
}
