/*
 * Orders users by isCurrentUser, with false before true, so the current user always sorts after
 * everyone else.
 */
package app.sybelio.android.feature.main.clicks

import app.sybelio.android.entity.User

class CurrentUserComparator : Comparator<User> {
    override fun compare(o1: User, o2: User) = compareValues(o1.isCurrentUser, o2.isCurrentUser)
}
