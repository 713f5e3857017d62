/*
 * Groups a form type, a Lang button text and a url string.
 */
package app.sybelio.android.entity

data class SettingForm(
    val type: SettingFormType,
    val buttonText: Lang,
    val url: String
)
