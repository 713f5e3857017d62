/*
 * Records a suggestion action, its Firebase Timestamp, and two user ids.
 */
package app.sybelio.android.entity

import com.google.firebase.Timestamp

data class Suggestion(
    val action: app.sybelio.android.entity.SuggestionAction,
    val timestamp: Timestamp,
    val userId: String,
    val userNameId: String,
)
