/*
 * Converts one Firestore user document into a User through UserMapper each time it is invoked.
 */
package app.sybelio.android.remote

import app.sybelio.android.entity.User
import app.firebase.mapper.UserMapper
import com.google.firebase.firestore.DocumentSnapshot

class UserEvent(private val snapshot: DocumentSnapshot) : () -> User {

    override fun invoke(): User {
        return UserMapper.fromSnapshot(snapshot)
    }
}
