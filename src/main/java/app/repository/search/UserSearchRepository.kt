/*
 * Declares a suspend user search that takes raw text and returns a list whose entries may be null.
 */
package app.repository.search

import app.sybelio.android.entity.User

interface UserSearchRepository {
    suspend fun searchUsers(input: String): List<User?>

}
