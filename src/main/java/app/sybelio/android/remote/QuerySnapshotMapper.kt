/*
 * Maps every document of a query snapshot to a User. A null snapshot, which an errored
 * friend-listener event passes in, gives an empty list.
 */
package app.sybelio.android.remote

import app.sybelio.android.entity.User
import app.firebase.mapper.UserMapper
import com.google.firebase.firestore.QuerySnapshot

class QuerySnapshotMapper(private val snapshot: QuerySnapshot?) : () -> List<User> {

    override fun invoke(): List<User> {
        val friends = mutableListOf<User>()
        snapshot?.documents?.forEach {
            friends.add(UserMapper.fromSnapshot(it))
        }
        return friends
    }
}
