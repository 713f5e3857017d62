/*
 * Pairs a Snapchat name with a bitmoji string that may be null.
 */
package app.sybelio.android.entity

data class SnapchatUser(
    val snapchatName: String,
    val snapchatBitmoji: String?
)
