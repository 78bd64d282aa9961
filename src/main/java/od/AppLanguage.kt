/*
 * Maps each supported language to its tag. fromTag tries the tags in declaration order as
 * case-insensitive prefixes, so "EN-gb" gives ENGLISH, and null or "fr" also falls back to
 * ENGLISH.
 */
package od

/**
 * The languages the app can be shown in, with their language tags.
 */
enum class AppLanguage(val tag: String) {
    ENGLISH("en"),
    SPANISH("es");

    companion object {
        /** The language of [tag] ("es-US" gives SPANISH); English for anything else. */
        @JvmStatic
        fun fromTag(tag: String?): AppLanguage =
            values().firstOrNull { tag != null && tag.startsWith(it.tag, ignoreCase = true) } ?: ENGLISH
    }
}
