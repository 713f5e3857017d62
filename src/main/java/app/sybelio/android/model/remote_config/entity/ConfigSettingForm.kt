/*
 * Pairs a form type string and URL with ConfigLang button text.
 */
package app.sybelio.android.model.remote_config.entity

data class ConfigSettingForm(
    val type: String,
    val buttonText: ConfigLang,
    val url: String
)
