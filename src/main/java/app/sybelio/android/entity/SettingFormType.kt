/*
 * Names three known form types by string; Unknown keeps any other string as given.
 */
package app.sybelio.android.entity

sealed class SettingFormType (
    open val type: String
) {

    object ReportBug : SettingFormType("reportBug")

    object Privacy : SettingFormType("privacy")

    object Terms : SettingFormType("terms")

    data class Unknown(override val type: String) : SettingFormType(type)
}
