/*
 * Immutable pair of a user name id and a display name; data class equality compares both.
 */
package app.sybelio.android.entity

data class InviteLink(
    val userNameId: String,
    val displayName: String
)
