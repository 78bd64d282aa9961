/*
 * Keeps the marked home ids in memory only, so marks last as long as the process. Observers of the
 * LiveData get the id that changed and call isFavorite for its new state.
 */
package favorites

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * The homes the user marked on the search screen (the ones chosen to hide), by typed home id.
 * Every change is announced through [favoriteChanges]; the list and the map take a marked home
 * away and bring an unmarked one back.
 */
object FavoriteHomeChecker {

    private val markedHomeIds = LinkedHashSet<String>()
    private val changes = MutableLiveData<String?>()

    /** The typed home id of the home whose mark changed last. */
    val favoriteChanges: LiveData<String?>
        get() = changes

    fun isFavorite(typedHomeId: String?): Boolean = typedHomeId != null && typedHomeId in markedHomeIds

    fun getFavoriteHomeIds(): List<String> = markedHomeIds.toList()

    /** Marks or unmarks a home; only a real change is announced. Call on the main thread. */
    fun setFavorite(typedHomeId: String, marked: Boolean) {
        // add and remove return false when nothing changes, so marking an already marked home
        // sends no update.
        val changed = if (marked) markedHomeIds.add(typedHomeId) else markedHomeIds.remove(typedHomeId)
        if (changed) {
            changes.value = typedHomeId
        }
    }
}
