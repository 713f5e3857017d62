/*
 * Pairs a non-null sender id with a non-null display name.
 */
package app.sybelio.android.entity

data class Sender(
    val senderId: String,
    val displayName: String
)
