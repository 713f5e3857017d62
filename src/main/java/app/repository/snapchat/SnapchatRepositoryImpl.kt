/*
 * Ties a Snapchat login to an auth session and a remote user profile. handleSnapchatUser gets the
 * Snapchat external id, trades it through the network layer for a custom Firebase token, signs in
 * with it, then lets setUserData write the Snapchat details onto the profile. signIn, signOut and
 * isSignedIn only drive snapchatManager.
 */
package app.repository.snapchat

import app.auth.AuthManager
import app.sybelio.android.entity.SnapchatUser
import app.sybelio.android.remote.RemoteDataSource
import app.network.cloud.NetworkManager
import app.preferences.PreferencesStore
import app.snapchat.SnapchatManager
import org.koin.core.inject

class SnapchatRepositoryImpl(
    private val databaseManager: RemoteDataSource,
    private val networkManager: NetworkManager,
    private val authManager: AuthManager,
    private val snapchatManager: SnapchatManager
) : SnapchatRepository {

    // Resolved lazily from Koin on first access
    private val preferencesStore: PreferencesStore by inject()

    override suspend fun handleSnapchatUser(id: String): SnapchatUser {
        val externalId = snapchatManager.fetchExternalId()
        val firebaseToken = networkManager.fetchCustomFirebaseToken(externalId)
        // Must finish before setUserData, because setUserData keys the profile update by
        // authManager.getUserId().
        authManager.signInWithCustomToken(firebaseToken)
        return setUserData(externalId, id)
    }

    override suspend fun isSignedIn(): Boolean = snapchatManager.isLoggedIn()

    override suspend fun signIn() {
        // Logs out first, so each signIn call begins a new login and then suspends in awaitLogin.
        snapchatManager.logout()
        snapchatManager.startLogin()
        snapchatManager.awaitLogin()
    }

    override suspend fun signOut() {
        snapchatManager.logout()
    }

    private suspend fun setUserData(externalId: String, userId: String): SnapchatUser {
        val user = snapchatManager.fetchSnapchatUser()
        val firebaseUserId = authManager.getUserId()
        // The profile's name receives the id given to handleSnapchatUser, not a Snapchat field.
        databaseManager.updateUserProfile(
            id = firebaseUserId,
            external = externalId,
            snapchatName = user.snapchatName,
            snapchatBitmoji = user.snapchatBitmoji,
            name = userId
        )
        return user
    }
}
