/*
 * Describes one country; Gson's @SerializedName maps the JSON keys android_flag_icon and dial_code
 * onto the camel-case properties.
 */
package app.sybelio.android.model.remote_config.entity

import com.google.gson.annotations.SerializedName

data class ConfigCountry(
    val name: String,
    @SerializedName("android_flag_icon")
    val androidFlagIcon: String,
    val code: String,
    @SerializedName("dial_code")
    val dialCode: String
)
