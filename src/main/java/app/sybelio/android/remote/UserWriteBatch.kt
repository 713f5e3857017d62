/*
 * Builds one Firestore batch from four writes. It merges profile data and merges a patch into each
 * of two documents under that user's id. It then overwrites a fourth document entirely.
 */
package app.sybelio.android.remote

import app.sybelio.android.entity.User
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.WriteBatch

class UserWriteBatch(
    private val profileRef: DocumentReference,
    private val profileData: HashMap<String, Any?>,
    private val userRef: DocumentReference,
    private val user: User,
    private val userPatch: HashMap<String, Any?>,
    private val otherRef: DocumentReference,
    private val otherUser: User,
    private val otherPatch: HashMap<String, Any?>,
    private val reference: DocumentReference,
    private val data: HashMap<String, Any?>
) : WriteBatch.Function {

    override fun apply(batch: WriteBatch) {
        batch.set(profileRef, profileData, SetOptions.merge())
        // Merge works field by field inside nested maps, so only the fields in userPatch change
        // under the user.id entry, and other entries stay as they are.
        batch.set(
                userRef,
                mapOf(user.id to userPatch),
                SetOptions.merge()
        )
        batch.set(
                otherRef,
                mapOf(otherUser.id to otherPatch),
                SetOptions.merge()
        )
        // Index syntax calls WriteBatch.set without SetOptions, so data replaces this whole
        // document, unlike the merged writes above.
        batch[reference] = data
    }
}
