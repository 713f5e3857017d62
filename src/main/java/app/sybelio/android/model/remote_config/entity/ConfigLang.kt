/*
 * Holds one text with a value per supported language.
 */
package app.sybelio.android.model.remote_config.entity

/**
 * Only en is non-nullable, so every instance has at least that value.
 */
data class ConfigLang(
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
)
