/*
 * Holds two nullable flags, so either value may be absent.
 */
package app.sybelio.android.entity

data class Settings(
    val appearOnSuggestedFriends: Boolean?,
    val appearOnUserSearch: Boolean?
)
