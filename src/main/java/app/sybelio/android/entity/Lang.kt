/*
 * Holds one text in up to eleven languages, with English required, and returns the version that
 * matches a language code.
 */
package app.sybelio.android.entity

import java.util.Locale

data class Lang(
    val en: String,
    val de: String?,
    val es: String?,
    val it: String?,
    val nl: String?,
    val fr: String?,
    val pt: String?,
    val no: String?,
    val fi: String?,
    val se: String?,
    val pl: String?
) {
    fun getLocalizedText(language: String): String {
        // The code is lowercased first, so "SV" selects se. Norwegian and Swedish match "nb" and
        // "sv", not their field names. A null or unknown entry returns en.
        return when (language.lowercase(Locale.getDefault())) {
            "de" -> de ?: en
            "es" -> es ?: en
            "it" -> it ?: en
            "nl" -> nl ?: en
            "fr" -> fr ?: en
            "pt" -> pt ?: en
            "nb" -> no ?: en
            "fi" -> fi ?: en
            "sv" -> se ?: en
            "pl" -> pl ?: en
            else -> en
        }
    }
}
