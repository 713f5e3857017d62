/*
 * Suspending contract for Snapchat login, logout, login-state checks and turning an id into a
 * SnapchatUser.
 */
package app.repository.snapchat

import app.sybelio.android.entity.SnapchatUser
import org.koin.core.KoinComponent

interface SnapchatRepository : KoinComponent {
    suspend fun handleSnapchatUser(id: String): SnapchatUser
    suspend fun isSignedIn(): Boolean
    suspend fun signOut()
    suspend fun signIn()
}
