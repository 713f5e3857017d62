/*
 * Immutable value holding a country's name, flag icon, code and dial code.
 */
package app.sybelio.android.entity

data class Country(
    val name: String,
    val flagIcon: String,
    val code: String,
    val dialCode: String
)
