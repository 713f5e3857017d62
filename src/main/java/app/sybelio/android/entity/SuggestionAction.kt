/*
 * Each of two singleton actions exposes its companion constant string through the action property.
 */
package app.sybelio.android.entity

sealed class SuggestionAction(val action: String) {
    companion object {
        const val ACCEPTED = "sendFriendRequest"
        const val DISMISSED = "dismissSuggestion"
    }

    object Accepted : SuggestionAction(ACCEPTED)
    object Dismissed : SuggestionAction(DISMISSED)
}
