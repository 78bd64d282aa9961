/*
 * Keeps the chosen language under one key of a private preferences file and applies it in two
 * ways. setLanguage stores the tag and replaces the JVM default locale at once. wrap builds a
 * context whose configuration carries the stored tag. Both keep the current default locale's
 * country, so with a default of en_US, choosing SPANISH gives es_US.
 */
package od

import android.content.Context
import android.content.res.Configuration
import com.drarerio.core.CoreApplication
import java.util.Locale

/**
 * The language the app's screens are shown in, kept in the preferences. Setting it changes the
 * default locale at once; screens show it when they are created (or recreated) with a context
 * from [wrap].
 */
object ContextHelper {
    private const val PREFERENCES = "app_language"
    private const val KEY_LANGUAGE = "language"

    private fun preferences() =
        CoreApplication.getInstance().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    /** The chosen language; before any choice, the device's. */
    @JvmStatic
    fun getLanguage(): AppLanguage =
        AppLanguage.fromTag(preferences().getString(KEY_LANGUAGE, null) ?: Locale.getDefault().language)

    @JvmStatic
    fun setLanguage(language: AppLanguage) {
        // apply() writes to disk in the background, but the default locale below changes
        // immediately.
        preferences().edit().putString(KEY_LANGUAGE, language.tag).apply()
        Locale.setDefault(Locale(language.tag, Locale.getDefault().country))
    }

    /** A context whose resources are in the chosen language (for attachBaseContext). */
    @JvmStatic
    fun wrap(context: Context): Context {
        // With no stored choice, the original context is returned as is, so its resources follow
        // the device configuration.
        val tag = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(KEY_LANGUAGE, null)
            ?: return context
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(Locale(tag, Locale.getDefault().country))
        return context.createConfigurationContext(configuration)
    }
}

/** This context with its resources in the app's chosen language. */
fun Context.localizedContext(): Context = ContextHelper.wrap(this)
