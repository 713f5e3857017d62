/*
 * Turns raw search text into a lowercase username key and passes it to the remote data source's
 * getFriends for matches.
 */
package app.repository.search

import app.sybelio.android.entity.User
import app.sybelio.android.remote.RemoteDataSource

class UserSearchRepositoryImp(
    private val databaseManager: RemoteDataSource
) : UserSearchRepository {

    override suspend fun searchUsers(input: String): List<User?> {
        // Leading digits are split off and appended as a "_" suffix to the rest of the name
        var digits = ""
        // Digits are collected only until the first non-digit, and everything after that, digits
        // included, goes to letters, so "bob42" stays whole.
        val letters = input.trim().let {
            buildString {
                var lettersFound = false
                for (char in it) {
                    if (lettersFound) {
                        append(char)
                    } else if(char.isDigit()) {
                        digits += char
                    } else {
                        append(char)
                        lettersFound = true
                    }
                }
            }
        }
        // For example, " 42Bob " gives digits "42" and letters "Bob", so "Bob_42", which is
        // lowercased below to "bob_42"; input of only digits such as "123" stays "123".
        val formattedUsername = buildString {
            when {
                letters.trim().isEmpty() && digits.isNotEmpty() -> append(digits.trim())
                digits.isNotEmpty() -> append("${letters.trim()}_${digits.trim()}")
                else -> append(letters.trim())
            }
        }
        return databaseManager.getFriends(formattedUsername.toLowerCase())
    }
}
