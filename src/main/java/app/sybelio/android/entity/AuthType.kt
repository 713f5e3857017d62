/*
 * Maps a stored login type string to one of four singleton auth kinds, and back through the type
 * property.
 */
package app.sybelio.android.entity

sealed class AuthType (val type: String) {
    object Snapchat: AuthType(TYPE_SNAPCHAT)
    object Email: AuthType(TYPE_EMAIL)
    object PhoneNumber: AuthType(TYPE_PHONE_NUMBER)
    object Undefined: AuthType(TYPE_UNDEFINED)

    companion object {
        private const val TYPE_SNAPCHAT = "snapchat"
        private const val TYPE_EMAIL = "email"
        private const val TYPE_PHONE_NUMBER = "phone_number"
        private const val TYPE_UNDEFINED = "undefined"

        /**
         * Null or unknown text, such as "google", yields Undefined rather than failing.
         */
        fun instanceByType(type: String?): AuthType = when(type) {
            TYPE_SNAPCHAT -> Snapchat
            TYPE_EMAIL -> Email
            TYPE_PHONE_NUMBER -> PhoneNumber
            else -> Undefined
        }
    }
}
