/*
 * Reads the "handled" list from a document and turns each entry into a Suggestion. An entry whose
 * action is "sendFriendRequest" becomes Accepted, and any other action becomes Dismissed. An entry
 * with a missing or wrongly typed field is reported to Crashlytics, logged and skipped, so the
 * other entries are still kept. A missing document or list gives an empty result.
 */
package app.sybelio.android.remote

import app.sybelio.android.entity.Suggestion
import app.sybelio.android.entity.SuggestionAction
import com.google.firebase.Timestamp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.DocumentSnapshot
import timber.log.Timber

class HandledSuggestionsEvent(private val snapshot: DocumentSnapshot) : () -> List<Suggestion> {
    override fun invoke(): List<Suggestion> {
        return buildList {
            (snapshot.data?.get("handled") as List<HashMap<String, Any?>>?)
                ?.forEach { map ->
                    try {
                        // A missing action fails the String cast and drops the entry, rather than
                        // counting as Dismissed.
                        val state = if (map["action"] as String == "sendFriendRequest") SuggestionAction.Accepted else SuggestionAction.Dismissed
                        val timestamp = map["timestamp"] as Timestamp
                        val userNameId = map["userNameId"] as String
                        val userId = map["userId"] as String

                        // Suggestion takes the user id before the user name id.
                        add(
                            Suggestion(
                                state,
                                timestamp,
                                userId,
                                userNameId
                            )
                        )
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                        Timber.e(e.stackTraceToString())
                    }
                }
        }
    }
}
