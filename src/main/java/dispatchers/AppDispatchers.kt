/*
 * Static accessors, usable from Java, for the kotlinx dispatchers: background maps to Default for
 * CPU work, io to IO for blocking calls, and main to the main thread.
 */
package dispatchers

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The coroutine dispatchers of the app: background work and the main (UI) thread.
 */
object AppDispatchers {
    @JvmStatic
    fun background(): CoroutineDispatcher = Dispatchers.Default

    @JvmStatic
    fun io(): CoroutineDispatcher = Dispatchers.IO

    @JvmStatic
    fun main(): CoroutineDispatcher = Dispatchers.Main
}
